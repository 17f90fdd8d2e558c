package unnamed;

/**
 * A container whose content scrolls vertically inside a viewport.
 */
public interface ScrollableItem extends ContainerNode {
  public int getContentHeight();

  public int getScrollBarWidth();

  public int getScrollOffset();

  public void setScrollBarWidth(int offset);

  public int getExtraOffset();

  public int getScrollBarX();

  public boolean isScrollable();

  /**
   * The up arrow's bounds take no y; the down arrow's do.
   */
  public void setUpArrowBounds(int x, int width, int height);

  public void setDownArrowBounds(int x, int y, int width, int height);
}
