package unnamed;

/**
 * The map view as its panel and the map items see it: drawing, input, size, lock and the point
 * under the view centre.
 */
public interface MapView {
    public void setCanvas(GraphicsContext graphics);

    public boolean handleKey(InputEvent evt);

    public void setCommandListener(Refreshable commandListener);

    public Refreshable getListener();

    public void setCursor(int cursor);

    public void setScroll(int scroll);

    public Object getLock();

    public int getWidth();

    public int getHeight();

    /**
     * Latitude of the view centre, in 1e-5 degrees.
     */
    public int getCenterX();

    /**
     * Longitude of the view centre, in 1e-5 degrees.
     */
    public int getCenterY();
}
