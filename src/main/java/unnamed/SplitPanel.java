package unnamed;

public final class SplitPanel extends SelectableContainer {
    int selected = -1;

    int[] weights;

    int layoutMode;

    private Picture onFocus;

    private Picture onBlur;

    public SplitPanel(int id, ObjectFactory objectFactory) {
        super(id, objectFactory);
        setAlignment(0);
    }


    /**
     * Every child except the last gets a width, and the last takes the remainder, so the final
     * weight is never read. Mode 1 reads weights as percentages minus spacing; other modes read
     * pixels. For example, inner width 200, margin 0, spacing 4, weights {30,70}, mode 1: child 0
     * gets 56, offset 60, last gets 140. Needs at least weights.length children.
     */
    public final void layoutChildren() {
        int[] weight = this.weights;
        int widthMode = this.layoutMode;
        if (weight != null && weight.length > 0) {
            int pwidth = getWidth() - getLeftInset() - getRightInset();
            int offset = getLeftInset();
            int margin = getSpacing();
            int i = 0;
            for (i = 0; i < weight.length - 1; ++i) {
                int newWidth = 0;
                if (widthMode == 1) {
                    newWidth = (pwidth * weight[i]) / 100 - margin;
                } else {
                    newWidth = weight[i];
                }
                getChild(i).setWidth(newWidth);
                offset += newWidth + margin;
            }
            getChild(i).setWidth(pwidth + getLeftInset() - offset);
        }
    }


    public final void setAlignment(int val) {
        super.setAlignment(val);
        // Padding reaches only the children present now.
        for (int i = 0; i < getChildCount(); ++i) {
            getChild(i).setAlignment(val);
        }
    }


    public final boolean handleEvent(InputEvent ev) {
        boolean flag;
        if (flag = super.handleEvent(ev)) {
            return flag;
        }
        // Type-52 events not consumed by the container go to the selected child, only when
        // selected is a valid index.
        if (ev.getType() == 52 && selected >= 0 && selected < getChildCount()) {
            getChild(selected).handleEvent(ev);
        }
        return flag;
    }


    public final void onFocus() {
        for (int i = 0; i < getChildCount(); ++i) {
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


    public final void setImages(Picture focus, Picture out) {
        this.onFocus = focus;
        this.onBlur = out;
    }


    public final Picture getImage(boolean focus) {
        return focus ? onFocus : onBlur;
    }
}
