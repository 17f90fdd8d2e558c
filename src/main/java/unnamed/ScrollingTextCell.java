package unnamed;

/**
 * This class represents a text which gets scrolled horizontally if the text
 * exceeds the display width.
 */
public class ScrollingTextCell
    implements ListRow {

    /**
     * Provides the fallback font.
     */
    public ObjectFactory factory;

    /**
     * The list this cell belongs to.
     */
    public SelectableModel list;

    /**
     * The text to be displayed.
     */
    public String text;

    /**
     * Indicates whether this cell is enabled.
     */
    public boolean selectable = true;

    /**
     * Whether the row is shown; only read back through isEnabled, paint uses its isFocused
     * argument instead.
     */
    private boolean shown = true;

    /**
     * Specifies the scrolling offset.
     */
    private int scrollOffset = 0;

    /**
     * Avoids recalculation of text width while scrolling.
     */
    private int cachedWidth = 0;

    /**
     * Number of pixels to scroll per step.
     */
    private int scrollStep = 2;

    /**
     * Counts the ticks before scrolling starts; -1 after a reset.
     */
    private int scrollCounter = -1;

    /**
     * Indicates whether the text is currently scrolling back to the start.
     */
    private boolean scrolledForward;

    /**
     * Offset between the left border and the beginning of the text.
     */
    private int padding = 2;

    /**
     * The children per state.
     */
    private MenuCommand[][] menus = new MenuCommand[3][];

    /**
     * Creates a new TextCell with given display and text parameter.
     */
    public ScrollingTextCell(final ObjectFactory objectFactory, final String text) {
        this.factory = objectFactory;
        this.text = text;
    }

    /**
     * Sets the list of this cell. This method must be called
     * before using the TextCell.
     */
    public final void setList(final SelectableModel model) {
        this.list = model;
    }

    /**
     * Compute the font used to paint a cell.
     */
    protected TextFont getFont(final boolean isFocused) {
        // Fall back to the default font
        TextFont f = list.getStyle().getFont(isFocused);
        if (f == null)
            f = factory.getDefaultFont();
        return f;
    }

    /**
     * Returns the required number of pixels to render text.
     */
    public final int getTextWidth(final boolean isFocused) {
        // A width of 0 counts as not computed yet, so empty text is measured again on every call.
        // The cache is never cleared, even when the text or the font changes.
        if (cachedWidth == 0) {
            final TextFont font = getFont(isFocused);
            // With no font, 0 is returned without caching, so a later call can still measure once
            // a font exists.
            if (font == null && text != null) { return 0; }
            if (font != null && text != null) {
                cachedWidth += font.stringWidth(text);
            }
        }
        return cachedWidth;
    }

    /**
     * Returns the available width for label painting.
     */
    public final int getAvailableWidth() {
        return list.getWidth() - list.getLeftInset()
               - list.getRightInset();
    }

    /**
     * Returns the height of the cell, which is the font height.
     */
    public int getRowHeight(final boolean focused) {
        // This assumes getFont returns a font; if both the style and the fallback return null, it
        // throws.
        return getFont(focused).getHeight();
    }

    /**
     * Paints the background and the text, truncated when not focused and
     * shifted by the scroll offset.
     */
    public void paintRow(final GraphicsContext g,
                      final boolean itemIsSelected,
                      final boolean isFocused, final int row) {
        final int cursorHeight = getRowHeight(isFocused);
        final int tx = getAvailableWidth();

        final TextFont font = getFont(isFocused);

        g.setColor(list.getStyle().getBackgroundColor(isFocused));
        g.fillRect(0, 0, tx, cursorHeight);
        g.setColor(this.selectable ?
                isFocused ? list.getStyle().getTextColor(isFocused)
                          : list.getStyle().getTextColor(isFocused) :
                list.getStyle().getDisabledColor());
        g.setFont(font);

        // Since the cell height is the font height, this offset is 0 for the same font.
        final int yoffset = cursorHeight / 2 - font.getHeight() / 2;

        if (text != null) {
            final int xoffset = getMarginWidth(isFocused);
            g.translate(xoffset, 0);
            g.pushClip(0, 0, getTextAreaWidth(isFocused),
                          cursorHeight);

            // Cut the text and append "..." if it doesn't fit
            final int maxWidth = getTextAreaWidth(isFocused);
            final TextFont textFont = g.getFont();
            String label = text;
            // Only unfocused cells are cut; a focused cell shows the full text and relies on
            // scrolling and the clip.
            if (!isFocused && textFont.stringWidth(label) > maxWidth) {
                int width = textFont.stringWidth("...");
                int end;
                // The width starts with "..." and adds one character at a time, stopping before
                // the total reaches maxWidth. For example, with maxWidth 40, "..." at 9 and
                // characters 6 wide, it keeps 5 characters, because 9 + 30 = 39 but 45 does not
                // fit.
                for (end = 0; end < text.length()
                              && (width += textFont.charWidth(text.charAt(end))) < maxWidth; end++) {}
                label = text.substring(0, end) + "...";
            }

            // Drawing at -scrollOffset moves the text left inside the clip pushed above. The clip
            // is removed before the translate is undone.
            g.drawString(label, -scrollOffset, yoffset, 20);
            g.popClip();
            g.translate(-xoffset, 0);
        }
    }

    /**
     * The isFocused argument is not used; the margin is always padding + 2, which is 4 by default.
     */
    private int getMarginWidth(final boolean isFocused) {
        int xoffset = padding;
        xoffset += 2;
        return xoffset;
    }

    protected int getTextAreaWidth(final boolean isFocused) {
        return getAvailableWidth()
               - getMarginWidth(isFocused);
    }

    /**
     * Scrolls the text back and forth on events of type 52 when it is wider
     * than the text area.
     */
    public final void handleInput(final InputEvent event) {
        if (event.type == 52) {
            final int availableWidth = getTextAreaWidth(true);
            final int rectWidth = getTextWidth(true);

            if (availableWidth > 0 && rectWidth > availableWidth) {
                // Scrolling starts only after the counter reaches 6, so the text pauses at each
                // end before it moves again.
                if (scrollCounter >= 6) {
                    if (!scrolledForward) {
                        // Doesn't exceed right border of virtual text area
                        if (rectWidth + 1 > availableWidth
                                              + scrollOffset) {
                            scrollOffset += scrollStep;
                        }
                        else {
                            // In order to not reverse scroll twice we
                            // reset counter
                            scrollCounter = 0;
                            scrolledForward = true;
                        }
                    }
                    else {
                        // Scroll back until the start is reached
                        if ((scrollOffset + 1) > 0) {
                            scrollOffset -= scrollStep;
                        }
                        else {
                            scrollCounter = 0;
                            scrolledForward = false;
                        }
                    }
                }
                else // Wait a little bit before actually scrolling
                {
                    scrollCounter++;
                }
                // Both the container and its owner are repainted on each tick while the text is
                // too wide to fit.
                requestRepaint();
                list.getScreen()
                          .requestFocus();
            }
        }
    }

    /**
     * Enable this cell.
     */
    public final void setSelectable(final boolean value) {
        selectable = value;
    }

    /**
     * Checks whether this cell is enabled.
     */
    public final boolean isSelectable() {
        return selectable;
    }

    /**
     * Sets whether this cell is shown; lists count and select only shown rows.
     */
    public final void setEnabled(final boolean visible) {
        shown = visible;
    }

    /**
     * Just returns the property.
     */
    public final boolean isEnabled() {
        return shown;
    }

    /**
     * Returns the current scroll offset.
     */
    public final int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Returns the children for the given state.
     */
    public final MenuCommand[] getMenu(final int priority) {
        // focusState indexes an array of length 3, so only 0 to 2 are valid; the entries are null
        // unless set elsewhere.
        return menus[priority];
    }

    /**
     * Requests a repaint.
     */
    public final void invalidate() {
        requestRepaint();
    }

    /**
     * Resets the scrolling and requests a repaint.
     */
    public final void onFocusLost() {
        // Setting the counter to -1 means the first tick after onFocusLost only returns it to 0.
        // This adds one tick to the pause at the start.
        scrollCounter = -1;
        scrolledForward = false;
        scrollOffset = 0;
        requestRepaint();
    }

    private void requestRepaint() {
        if (list != null) {
            list.refresh();
        }
    }
}
