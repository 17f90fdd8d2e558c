/*
 * Splits the inner width among the children. Every child except the last gets its width from
 * weights, either as a percentage of the inner width minus spacing (layoutMode 1) or as the raw
 * weight, and the last child takes whatever remains. Alignment and focus tile indexes are pushed
 * down to each child, and unhandled type-52 events go to the selected child.
 */
package unnamed;

public final class SplitPanel extends SelectableContainer {
    int selected = -1;

    /**
     * A null or empty array skips layout. Otherwise child i is sized for each index below
     * weights.length, so there must be at least that many children.
     */
    int[] weights;

    int layoutMode;

    private Picture panelFocusedImage;

    private Picture panelImage;

    public SplitPanel(int id, ObjectFactory factory) {
        super(id, factory);
        setAlignment(0);
    }


    public final void layoutChildren() {
        int[] weight = this.weights;
        int widthMode = this.layoutMode;
        if (weight != null && weight.length > 0) {
            int innerWidth = getWidth() - getLeftInset() - getRightInset();
            int offset = getLeftInset();
            int margin = getSpacing();
            int i = 0;
            for (i = 0; i < weight.length - 1; ++i) {
                int newWidth = 0;
                if (widthMode == 1) {
                    // Example: inner width 200, weights {30, 70}, spacing 4. The first child gets
                    // 200*30/100-4 = 56, and offset moves on by 60. The last child then gets
                    // 200+left-(left+60) = 140.
                    newWidth = (innerWidth * weight[i]) / 100 - margin;
                } else {
                    newWidth = weight[i];
                }
                getChild(i).setWidth(newWidth);
                offset += newWidth + margin;
            }
            // After the loop i is weights.length-1, and the last weight's value is never read. Its
            // child absorbs the rounding and spacing.
            getChild(i).setWidth(innerWidth + getLeftInset() - offset);
        }
    }


    public final void setAlignment(int anchor) {
        super.setAlignment(anchor);
        for (int i = 0; i < getChildCount(); ++i) {
            getChild(i).setAlignment(anchor);
        }
    }


    public final boolean handleEvent(InputEvent event) {
        boolean handled;
        if (handled = super.handleEvent(event)) {
            return handled;
        }
        // The default of -1 means no child is selected, so nothing is forwarded. The result stays
        // false even when a child takes the event.
        if (event.getType() == 52 && selected >= 0 && selected < getChildCount()) {
            getChild(selected).handleEvent(event);
        }
        return handled;
    }


    public final void onFocus() {
        for (int i = 0; i < getChildCount(); ++i) {
            // Each child gets the panel's focused tile index as both of its indexes, before the
            // superclass handles focus.
            getChild(i).setTileIndexes(getTileIndex(true), getTileIndex(true));
        }
        super.onFocus();
    }


    public final void onFocusLost() {
        for (int i = 0; i < getChildCount(); ++i) {
            getChild(i).setTileIndexes(getTileIndex(false), getTileIndex(false));
        }
        super.onFocusLost();
    }


    public final void setImages(Picture focused, Picture normal) {
        this.panelFocusedImage = focused;
        this.panelImage = normal;
    }


    public final Picture getImage(boolean focused) {
        return focused ? panelFocusedImage : panelImage;
    }
}
