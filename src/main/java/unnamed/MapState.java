package unnamed;

import java.util.Vector;

/**
 * Collects map overlays plus a map center and zoom for placing them; the overlay list is created on
 * the first add.
 */
public final class MapState {
    public int centerX;
    public int centerY;
    public int zoom;
    public Vector overlays;

    public final void setCenterX(final int offsetX) {
        this.centerX = offsetX;
    }

    public final void setCenterY(final int offsetY) {
        this.centerY = offsetY;
    }

    public final int getZoom() {
        return this.zoom;
    }

    /**
     * Holds a depth as given by MapProjection.getLevelScale, not a level.
     */
    public final void setZoom(final int depth) {
        this.zoom = depth;
    }

    public final void addOverlay(final MapOverlay overlay) {
        if (this.overlays == null) {
            this.overlays = new Vector();
        }
        this.overlays.addElement(overlay);
    }

    /**
     * overlays stays null until the first addOverlay, so readers must allow for null.
     */
    public MapState() {
        new Vector(50);
    }
}
