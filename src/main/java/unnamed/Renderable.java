package unnamed;

/**
 * Something with a height that can be rendered through a RouteFilter.
 */
public interface Renderable {

  public int getHeight2();

  public void render(RouteFilter h);
  public RouteFilter getCanvas();
}
