package unnamed;

/**
 * Content that can be refreshed and has a current element.
 */
public interface Refreshable {


  public void refresh();

  public int getWidth();

  public int getHeight();

  public MapState getMap();

  public void setMap(MapState c);


}
