/*
 * Draws one text row whose vertical padding depends on its place in the containing list: the first
 * and last rows get an extra gap, and the rows beside the first MenuSeparator get frame padding.
 * Its background colour depends on which side of that separator it lies, and its text colour
 * follows focus and selectability. getRowHeight looks up the row's own index and recomputes the
 * shared padding fields on each call, so paintRow reads topPadding and bottomPadding only after
 * its height queries.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends ScrollingTextCell {
    /**
     * Hold the last padding computed by updatePadding. Every getRowHeight call overwrites both.
     */
    private int topPadding, bottomPadding;

    public TextItem(ObjectFactory dataFactory, String text) {
        super(dataFactory, text);
        topPadding = Theme.current.chipPaddingX;
        bottomPadding = Theme.current.chipPaddingY;
    }

    private int findFirstSeparator() {
        for (int i = 0; i < list.getCount(); i += 1) {
            if (list.getRow(i) instanceof MenuSeparator) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first row gets extra top space and the last row extra bottom space. The rows just before
     * and just after the first MenuSeparator get a small gap toward it. Index -1 gets default
     * padding unless the container is empty.
     */
    private void updatePadding(int index) {
        if (index == 0) {
            topPadding = Theme.current.chipPaddingX + Theme.current.chipGap;
            bottomPadding = Theme.current.chipPaddingY;
            return;
        }

        // In a one-row list the index 0 branch above has already returned, so that row gets only
        // the top gap.
        if (index == list.getCount() - 1) {
            topPadding = Theme.current.chipPaddingX;
            bottomPadding = Theme.current.chipPaddingY + Theme.current.chipGap;
            return;
        }

        int firstSeparator = findFirstSeparator();
        if (firstSeparator != -1) {
            if (index == firstSeparator - 1) {
                topPadding = Theme.current.chipPaddingX;
                bottomPadding = Theme.current.chipPaddingY + Theme.current.framePadding;
                return;
            }

            if (index == firstSeparator + 1) {
                topPadding = Theme.current.chipPaddingX + Theme.current.framePadding;
                bottomPadding = Theme.current.chipPaddingY;
                return;
            }

            topPadding = Theme.current.chipPaddingX;
            bottomPadding = Theme.current.chipPaddingY;
            return;
        }

        topPadding = Theme.current.chipPaddingX;
        bottomPadding = Theme.current.chipPaddingY;
    }
    
    public final void paintRow(GraphicsContext g, boolean transparent, boolean focused, int index) {
        // Rows outside the clip are skipped unless transparent is set.
        if (!g.intersects(0, 0, getAvailableWidth(), getRowHeight(focused)) && !transparent) {
            return;
        }

        // getFont ignores focus, so focused and unfocused rows share one font and height.
        g.setFont(getFont(focused));

        // Rows before the first separator, or every row when there is none, get black; rows after
        // it get the highlight colour. At the separator's own index the current colour stays.
        int firstSeparator = findFirstSeparator();
        if (firstSeparator == -1 || index < firstSeparator) {
            g.setColor(0xFF000000);
        } else if (index > firstSeparator) {
            g.setColor(Theme.current.highlightColor);
        }

        updatePadding(index);
        // getRowHeight recomputes the padding from this row's own position in the container,
        // overwriting what updatePadding(index) set.
        g.fillRect(0, 0, getAvailableWidth(), getRowHeight(focused));
        
        if (focused) {
            g.setColor(Theme.current.focusHighlightColor);
            // The focus band covers the text between the paddings and reaches focusInset beyond
            // each side. With top 4, bottom 3, a 12-pixel font and inset 2, it starts at y 2 and
            // is 19 - 4 - 3 + 4 = 16 high.
            g.fillRect(
                0,
                topPadding - Theme.current.focusInset,
                getAvailableWidth(),
                getRowHeight(focused) - topPadding - bottomPadding + (Theme.current.focusInset << 1)
            );
        }

        // Focus takes precedence over the disabled colour, and selectable rows without focus are
        // drawn white.
        if (focused)
            g.setColor(Theme.current.selectedTextColor);
        else if (!selectable)
            g.setColor(Theme.current.disabledTextColor);
        else
            g.setColor(Theme.current.whiteColor);

        g.pushClip(
            Theme.current.frameSpacing,
            topPadding,
            getTextAreaWidth(focused),
            getRowHeight(focused)
        );

        // The text is shifted left by the scroll offset, and the clip set above hides whatever
        // leaves the text area.
        g.drawString(
            text,
            -getScrollOffset() + Theme.current.frameSpacing,
            topPadding,
            Graphics.TOP | Graphics.LEFT
        );
        g.popClip();
    }

    public final int getRowHeight(boolean focused) {
        // Finds this row's index by identity, or -1 when it is not in the list, a case
        // updatePadding handles as its comment describes.
        int index = -1;
        for (int i = 0; i < list.getCount(); i += 1) {
            if (list.getRow(i) == this) {
                index = i;
                break;
            }
        }

        updatePadding(index);
        return topPadding + getFont(focused).getHeight() + bottomPadding;
    }

    protected final TextFont getFont(boolean focused) {
        // Falls back to the factory's default font when the theme font id gives null.
        TextFont font = super.factory.getFont(Theme.current.penFontId);
        if (font == null) {
            font = super.factory.getDefaultFont();
        }
        return font;
    }

    protected final int getTextAreaWidth(boolean focused) {
        // Leaves frameSpacing on the left and room for a tab icon on the right.
        return getAvailableWidth() - Theme.current.frameSpacing - Theme.current.tabIconSize;
    }
}
