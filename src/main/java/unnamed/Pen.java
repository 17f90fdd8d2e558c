package unnamed;

import java.util.Vector;

/**
 * Collects layout cells plus an offset and depth for placing them; the item list is created on the
 * first add.
 */
public final class Pen {
    public int offsetX;
    public int offsetY;
    public int depth;
    public Vector items;

    public final void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }

    public final void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(final int depth) {
        this.depth = depth;
    }

    public final void addItem(final MapOverlay layoutCell) {
        if (this.items == null) {
            this.items = new Vector();
        }
        this.items.addElement(layoutCell);
    }

    public Pen() {
        new Vector(50);
    }
}
