package unnamed;

/**
 * A saved clip rectangle of the GraphicsContext clip stack.
 */
public final class ClipRect {
    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * All four fields stay 0.
     */
    public ClipRect() {
    }

    public ClipRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
