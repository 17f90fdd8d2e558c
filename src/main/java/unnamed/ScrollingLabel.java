package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * List item showing a label that scrolls back and forth when it is wider than the item.
 */
final class ScrollingLabel extends BaseWidget implements LabelItem {

    private String label;
    /**
     * step is the pixels moved per scroll tick. minStep is the slack in both end tests, and
     * pauseTicks is the rest at each end.
     */
    private int step = 2;
    private int minStep = 1;
    private int pauseTicks = 10;
    private boolean scrollingBack;
    private boolean scrolled;
    private int tickCount = -1;
    private int scrollOffset = 0;
    private int cachedWidth = 0;

    protected ScrollingLabel(String label, int widgetId, ObjectFactory factory) {
        super(widgetId, factory);
        setTextModel(factory.getDefaultFont());
        this.label = label;
        alignment = Graphics.VCENTER | Graphics.LEFT;
        LayerSet layers = factory.getLayerSet();
        // One ItemRenderer per layer set, shared by every label built from that factory.
        if (layers.itemRenderer == null) {
            layers.itemRenderer = new ItemRenderer(factory);
        }
        setRenderer(layers.itemRenderer);
    }

    /**
     * Sets the font and drops the cached label width
     */
    public final void setTextModel(TextFont textModel) {
        super.setTextModel(textModel);
        // A new font changes the width, so the next getLabelWidth measures again.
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
    public final void setText(String text) {
        label = text;
        cachedWidth = 0;
        // The scroll position is kept when the text changes. Only onFocusLost resets it.
        invalidate();
        refresh();
    }

    /**
     * Lets the listener consume the event first; only if it and the superclass decline does a type
     * 52 event drive the label scroll.
     */
    public final boolean handleEvent(InputEvent event) {
        if (renderer.handleEvent(event, this)) {
            return true;
        }
        boolean handled;
        if (handled = super.handleEvent(event)) {
            return true;
        }
        if (event.type == 52) {
            // Space left for the label after both insets; zero or less means nothing scrolls.
            int viewportWidth = width - leftInset - rightInset;
            int labelWidth = getLabelWidth();
            // scrolls only when the label does not fit
            if (viewportWidth > 0 && labelWidth > viewportWidth) {

                // waits pauseTicks ticks before each scroll step
                if (tickCount >= pauseTicks) {

                    // scrolls forward until the end of the label is visible
                    if (!scrollingBack) {

                        // Keeps moving forward by step while the label end is still past the right
                        // edge; minStep keeps the last partial step going.
                        if (labelWidth + minStep > viewportWidth + scrollOffset) {
                            // Example with label 150, viewport 100, step 2, minStep 1: the offset
                            // goes 0, 2, ..., 52 and turns, then goes back to -2 and turns again.
                            scrollOffset += step;

                        } else {
                            // Turns around at the end and restarts the pause, so the label rests
                            // pauseTicks ticks before moving back.
                            scrollingBack = true;
                            tickCount = 0;
                        }

                    } else {

                        // scrolls back until the start of the label is visible
                        if (scrollOffset + minStep > 0) {
                            // Offset may go below zero by up to step - 1 before the direction
                            // flips.
                            scrollOffset -= step;
                        } else {
                            scrollingBack = false;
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
                // Marks the label as scrolled, which isScrolled reports until onFocusLost resets it.
                scrolled = true;
            }
        }

        // Always false here, so a tick that scrolls the label is not reported as consumed.
        return handled;
    }

    /**
     * Resets the scrolling state
     */
    public final void onFocusLost() {

        // Offset back to zero and tickCount back to -1 so the next ticks start with a pause and a
        // first repaint.
        scrollOffset = 0;
        tickCount = -1;
        scrollingBack = false;
        scrolled = false;

        super.onFocusLost();
    }

    /**
     * Returns the label width in pixels, cached until the label or font changes
     */
    public final int getLabelWidth() {

        // Zero doubles as "not measured", so an empty label that measures zero is measured again
        // on every call.
        if (cachedWidth == 0) {

            TextFont textModel = getTextModel();
            // Without a font no width is cached, so a later call measures once a font is set.
            if (textModel == null && label != null) {
                return 0;
            }
            // A null label gives 0 without measuring.
            if (textModel != null && label != null) {
                cachedWidth += textModel.stringWidth(label);
            }
        }

        return cachedWidth;
    }

    /**
     * Returns the current scroll offset of the label
     */
    public final int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Returns true once the label has been scrolled
     */
    public final boolean isScrolled() {
        return scrolled;
    }

    /**
     * Returns the height of the selected tile, or the default height if there is none
     */
    public final int getPreferredHeight() {

        // Uses the selected index without changing it and asks the host for that tile.
        int tileIndex = getTileIndex(false);
        Picture image = null;
        if (tileIndex != -1) {
            image = host.createBundleImage(tileIndex, 0, host.getBundle());
        }

        if (image != null) {
            // The tile height is used as is, without adding insets.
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
            // Not cached, unlike getLabelWidth, so the label is measured on every call.
            int labelWidth = leftInset + rightInset;
            if (label != null) {
                labelWidth += getTextModel().stringWidth(label);
            }
            return labelWidth;
        }
        return super.getPreferredWidth();
    }
}
