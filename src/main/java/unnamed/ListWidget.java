package unnamed;

/**
 * selectedIndex8 is the command group the board was built for (HudRenderer.createComponent sets
 * it through setSelectedIndex, ScreenCanvas.dispatchToActions compares it through getCount2);
 * getCursor reads the selected row, selectedIndex6.
 */
public class ListWidget extends SelectList implements Board {
    private int selectedIndex8 = -1;
    private MenuCommand[] items;

    public ListWidget(int type, ObjectFactory provider, boolean b) {
        super(type, provider, false, true);
        this.setPreferredWidth(0);
        this.preferredHeight = 0;
        this.setInsets(1, 1, 1, 1);
        // The list layer and the header style are created once and then shared through the
        // dispatcher.
        LayerSet gfxAdapter = provider.getLayerSet();
        if (gfxAdapter.listLayer == null) {
            gfxAdapter.listLayer = new ScrollableListRenderer();
        }
        this.setRenderer(gfxAdapter.listLayer);
        gfxAdapter = provider.getLayerSet();
        if (gfxAdapter.header == null) {
            gfxAdapter.header = new LayoutSpec(-16776961, -16711681, -16777216, -2368549);
        }
        this.style = gfxAdapter.header;
    }

    public final int getCount2() {
        return this.selectedIndex8;
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex8 = index;
    }

    public final MenuCommand[] getCells() {
        return this.items;
    }

    public final void setCells(MenuCommand[] cells) {
        this.items = cells;
    }

    public MenuCommand getCursor() {
        int selectedIndex = this.selectedIndex6;
        // Returns null when there are no items or the index is out of range.
        return this.items != null && selectedIndex >= 0 && selectedIndex < this.items.length ? this.items[selectedIndex] : null;
    }

    public final void reset() {
        this.setEnabled(false);
    }

    public final boolean isFull() {
        return this.enabled;
    }

    public final void clear() {
        this.setEnabled(true);
    }
}
