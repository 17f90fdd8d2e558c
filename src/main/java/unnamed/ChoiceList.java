package unnamed;

/**
 * A choice list: mode 2 allows several checked items, the other modes one selected item.
 */
public interface ChoiceList extends Widget {
  public void addChoice(String text, int code);

  public int getChoiceIndex();

  public SelectableItem getChoice(int index);

  /**
   * In ChoiceListWidget, isChecked and setChecked work only in mode 2, and getChoiceIndex and
   * setChoiceIndex only in the other modes.
   */
  public boolean isChecked(int index);

  public void setChecked(int index, boolean selected);

  public void setChoiceIndex(int selectedIndex);

  public int getMode();

  public TextFont getFont();

  public void setFont(TextFont font);
}
