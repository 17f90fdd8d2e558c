package unnamed;

/**
 * List item showing a label that scrolls back and forth when it is wider than the item.
 */
final class CountingListItem extends BaseWidget implements LabelItem {

    private String label;
    private int step = 2;
    private int minStep = 1;
    private int threshold = 10;
    private boolean expanding;
    private boolean adjusted;
    private int tickCount = -1;
    private int offset = 0;
    private int cachedWidth = 0;

    protected CountingListItem(String label, int position, ObjectFactory dispenser) {
        super(position, dispenser);
        setTextModel(dispenser.getDefaultFont());
        this.label = label;
        alignment = 6;
        LayerSet selectMenu = dispenser.getLayerSet();
        ObjectFactory obj = dispenser;
        LayerSet menu = selectMenu;
        if (menu.itemRenderer == null) {
            menu.itemRenderer = new ItemRenderer(obj);
        }
        setRenderer(menu.itemRenderer);
    }

    /**
     * Sets the font and drops the cached label width
     */
    public final void setTextModel(TextFont textModel) {
        super.setTextModel(textModel);
        cachedWidth = 0;
    }

    /**
     * Returns the label
     */
    public final String getText() {
        return label;
    }

    /**
     * Sets the label
     */
    public final void setText(String labelString) {
        label = labelString;
        cachedWidth = 0;
        invalidate();
        refresh();
    }

    /**
     * Lets the listener consume the event first; only if it and the superclass decline does a type
     * 52 event drive the label scroll.
     */
    public final boolean handleEvent(InputEvent inputEvent) {
        if (renderer.handleEvent(inputEvent, this)) {
            return true;
        }
        boolean handled;
        if (handled = super.handleEvent(inputEvent)) {
            return true;
        }
        if (inputEvent.type == 52) {
            // Space left for the label after both insets; zero or less means nothing scrolls.
            int viewPortWidth = width - leftInset - rightInset;
            int labelWidth = getLength();
            // scrolls only when the label does not fit
            if (viewPortWidth > 0 && labelWidth > viewPortWidth) {

                // waits threshold ticks before each scroll step
                if (tickCount >= threshold) {

                    // scrolls forward until the end of the label is visible
                    if (!expanding) {

                        // Keeps moving forward by step while the label end is still past the right
                        // edge; minStep keeps the last partial step going.
                        if (labelWidth + minStep > viewPortWidth + offset) {
                            offset += step;

                        } else {
                            // Turns around at the end and restarts the pause, so the label rests
                            // threshold ticks before moving back.
                            expanding = true;
                            tickCount = 0;
                        }

                    } else {

                        // scrolls back until the start of the label is visible
                        if (offset + minStep > 0) {
                            // Offset may go below zero by up to step - 1 before the direction
                            // flips.
                            offset -= step;
                        } else {
                            expanding = false;
                            tickCount = 0;
                        }
                    }
                    refresh();
                } else {

                    // A tick count of -1 marks the first tick after a reset, so the item is
                    // repainted once before the pause starts counting.
                    if (tickCount == -1) {
                        refresh();
                    }

                    tickCount++;
                }
                // Marks the label as scrolled, which isSelectable reports until onFocusLost resets it.
                adjusted = true;
            }
        }

        return handled;
    }

    /**
     * Resets the scrolling state
     */
    public final void onFocusLost() {

        // Offset back to zero and tickCount back to -1 so the next ticks start with a pause and a
        // first repaint.
        offset = 0;
        tickCount = -1;
        expanding = false;
        adjusted = false;

        super.onFocusLost();
    }

    /**
     * Returns the label width in pixels, cached until the label or font changes
     */
    public final int getLength() {

        // Zero doubles as "not measured", so an empty label that measures zero is measured again
        // on every call.
        if (cachedWidth == 0) {

            TextFont textModel = getTextModel();
            // Without a font no width is cached, so a later call measures once a font is set.
            if (textModel == null && label != null) {
                return 0;
            }
            if (textModel != null && label != null) {
                cachedWidth += textModel.stringWidth(label);
            }
        }

        return cachedWidth;
    }

    /**
     * Returns the current scroll offset of the label
     */
    public final int getIndex() {
        return offset;
    }

    /**
     * Returns true once the label has been scrolled
     */
    public final boolean isSelectable() {
        return adjusted;
    }

    /**
     * Returns the height of the selected tile, or the default height if there is none
     */
    public final int getPreferredHeight() {

        // Uses the selected index without changing it and asks the host for that tile.
        int selectedItemIndex = getTileIndex(false);
        Picture image = null;
        if (selectedItemIndex != -1) {
            image = host.createBundleImage(selectedItemIndex, 0, host.getBundle());
        }

        if (image != null) {
            return image.getHeight();

        } else {
            return super.getPreferredHeight();
        }
    }

    /**
     * Returns the label-based value when preferredWidth holds the Integer.MAX_VALUE - 1 marker
     */
    public final int getPreferredWidth() {
        // Integer.MAX_VALUE - 1 in preferredWidth asks for insets plus label width instead of the
        // stored value.
        if (preferredWidth == Integer.MAX_VALUE - 1 && getTextModel() != null) {
            int boundsValue = leftInset + rightInset;
            if (label != null) {
                boundsValue += getTextModel().stringWidth(label);
            }
            return boundsValue;
        }
        return super.getPreferredWidth();
    }
}
