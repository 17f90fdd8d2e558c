package unnamed;

/**
 * A choice list: mode 2 allows several checked items, the other modes one selected item.
 */
public interface ChoiceList extends Widget {
  public void putCode(String text, int code);

  public int getSelectedSlot();

  public SelectableItem getSlot(int index);

  public boolean isSlotFree(int index);

  public void setSlotFlag(int index, boolean selected);

  public void setLimit(int selectedIndex);

  public int getMode();

  public TextFont getOptions();

  public void setOptions(TextFont font);
}
