package unnamed;

/**
 * The list as its rows see it: the rows, the list style, the width and side insets, and repaint.
 */
public interface SelectableModel {
  /**
   * getCount bounds the indexes passed to getRow.
   */
  public int getCount();

  public ListRow getRow(int index);

  public RowStyle getStyle();

  public int getWidth();

  public int getLeftInset();

  public int getRightInset();

  public void refresh();

  public WidgetScreen getScreen();
}
