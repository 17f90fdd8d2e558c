package unnamed;

/**
 * A widget holding child widgets, one of them selected, laid out by a layout strategy.
 */
public interface ContainerNode extends Widget {
  public void addChild(Widget child);

  public void insertChild(int index, Widget child);

  public void removeChild(Widget child);

  public void removeAllChildren();

  public Widget getChild(int index);

  public int getChildCount();

  public Widget getSelectedChild();

  public int getSelectedIndex();

  /**
   * ChoiceListWidget.setChoiceIndex calls this so that focus follows the selected item.
   */
  public void setSelectedIndex(int index);

  public void resetSelection();

  /**
   * Moves the selection: 1 previous, 2 next.
   */
  public boolean select(int direction, boolean repaint);

  public boolean selectNext();

  public void setWrapping(boolean wrap);

  public void setLayout(ContainerLayout layout);

  public ContainerLayout getLayout();

  public boolean isDirty();

  public void setDirty(boolean dirty);

  public void markAllDirty();

  /**
   * Hook run by the layouts before they place the children.
   */
  public void layoutChildren();

  /**
   * Vertical shift of the children (the scroll position).
   */
  public int getScrollShift();
}
