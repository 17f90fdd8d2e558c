package unnamed;

/**
 * Map overlay: a map position and the bounds it was last drawn at; subclasses supply render.
 */
public abstract class MapOverlay {
    /**
     * mapX and mapY hold the column and row given to the constructor.
     */
    public int mapY;
    public int mapX;
    /**
     * The bounds are public and never set in this class; they read 0 until a caller writes them.
     */
    public int boundsY;
    public int boundsX;
    /**
     * Cells start visible; bounds start at zero until set.
     */
    public boolean visible = true;
    public int boundsWidth;
    public int boundsHeight;
    public ObjectFactory factory;

    public final int getMapX() {
        return this.mapX;
    }

    public final int getMapY() {
        return this.mapY;
    }

    public abstract void render(GraphicsContext gc, int width, int height);

    /**
     * Not final, unlike the getters, so a subclass can decide visibility itself.
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Spans, padding and visibility are not set here and keep their defaults.
     */
    public MapOverlay(int column, int row, ObjectFactory objectFactory) {
        this.mapX = column;
        this.mapY = row;
        this.factory = objectFactory;
    }

    public final int getBoundsX() {
        return this.boundsX;
    }

    public final int getBoundsY() {
        return this.boundsY;
    }

    public final int getBoundsWidth() {
        return this.boundsWidth;
    }

    public final int getBoundsHeight() {
        return this.boundsHeight;
    }
}
