package unnamed;

/**
 * A container whose content scrolls vertically inside a viewport.
 */
public interface ScrollableItem extends ContainerNode {
  public int getContentHeight2();

  public int getMaxScroll();

  public int getScrollOffset();

  public void setScrollOffset(int offset);

  public int getScrollStep();

  public int getViewportHeight();

  public boolean isScrollable();

  public void setAnchorBounds(int x, int width, int height);

  public void setMarginBounds(int left, int top, int right, int bottom);
}
