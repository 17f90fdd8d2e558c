package unnamed;

/**
 * The map view as its panel and the map items see it: drawing, input, size, lock and the point
 * under the view centre.
 */
public interface MapView {
    public void setCanvas(GraphicsContext graphics);

    public boolean handleKey(InputEvent evt);

    public void setPanel(Refreshable commandListener);

    public Refreshable getPanel();

    public void setViewWidth(int cursor);

    public void setViewHeight(int scroll);

    public Object getLock();

    public int getWidth();

    public int getHeight();

    /**
     * Latitude of the view centre, in 1e-5 degrees.
     */
    public int getCenterLatitude();

    /**
     * Longitude of the view centre, in 1e-5 degrees.
     */
    public int getCenterLongitude();
}
