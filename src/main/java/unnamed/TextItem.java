package unnamed;

public final class TextItem extends ScrollingTextCell {
    private int topPadding, bottomPadding;

    public TextItem(ObjectFactory dataFactory, String text) {
        super(dataFactory, text);
        topPadding = Theme.current.chipPaddingX;
        bottomPadding = Theme.current.chipPaddingY;
    }

    private int findFirstIconIndex() {
        for (int i = 0; i < container.getCount(); i += 1) {
            if (container.getRow(i) instanceof MenuSeparator) {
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

        if (index == container.getCount() - 1) {
            topPadding = Theme.current.chipPaddingX;
            bottomPadding = Theme.current.chipPaddingY + Theme.current.chipGap;
            return;
        }

        int firstIconIndex = findFirstIconIndex();
        if (firstIconIndex != -1) {
            if (index == firstIconIndex - 1) {
                topPadding = Theme.current.chipPaddingX;
                bottomPadding = Theme.current.chipPaddingY + Theme.current.framePadding;
                return;
            }

            if (index == firstIconIndex + 1) {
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
    
    public final void paintCursor(GraphicsContext canvas, boolean transparent, boolean isActive, int index) {
        // Skips painting outside the clip unless transparent is set.
        if (!canvas.intersects(0, 0, getAvailableWidth(), measureWidth(isActive)) && !transparent) {
            return;
        }

        canvas.setFont(getFont(isActive));

        // Rows before the first icon, or every row when there is none, get black; rows after it
        // get the highlight colour. At the icon's own index the current colour stays.
        int firstIcon = findFirstIconIndex();
        if (firstIcon == -1 || index < firstIcon) {
            canvas.setColor(0xFF000000);
        } else if (index > firstIcon) {
            canvas.setColor(Theme.current.highlightColor);
        }

        updatePadding(index);
        // measureWidth recomputes the padding from this row's own position in the container,
        // overwriting what updatePadding(index) set.
        canvas.fillRect(0, 0, getAvailableWidth(), measureWidth(isActive));
        
        if (isActive) {
            canvas.setColor(Theme.current.focusHighlightColor);
            canvas.fillRect(
                0,
                topPadding - Theme.current.focusInset,
                getAvailableWidth(),
                measureWidth(isActive) - topPadding - bottomPadding + (Theme.current.focusInset << 1)
            );
        }

        if (isActive)
            canvas.setColor(Theme.current.selectedTextColor);
        else if (!enabled)
            canvas.setColor(Theme.current.disabledTextColor);
        else
            canvas.setColor(Theme.current.whiteColor);

        canvas.pushClip(
            Theme.current.frameSpacing,
            topPadding,
            getTextAreaWidth(isActive),
            measureWidth(isActive)
        );

        // anchor 20: top-left
        canvas.drawString(
            text,
            -getScrollOffset() + Theme.current.frameSpacing,
            topPadding,
            20
        );
        canvas.popClip();
    }

    /**
     * Returns the row's vertical extent, padding plus font height. As a side effect it updates
     * topPadding and bottomPadding.
     */
    public final int measureWidth(boolean isActive) {
        int index = -1;
        for (int i = 0; i < container.getCount(); i += 1) {
            if (container.getRow(i) == this) {
                index = i;
                break;
            }
        }

        updatePadding(index);
        return topPadding + getFont(isActive).getHeight() + bottomPadding;
    }

    /**
     * Falls back to the style's brush when no pen exists under penFontId.
     */
    protected final TextFont getFont(boolean isActive) {
        TextFont font = super.style.getFont(Theme.current.penFontId);
        if (font == null) {
            font = super.style.getDefaultFont();
        }
        return font;
    }

    protected final int getTextAreaWidth(boolean active) {
        return getAvailableWidth() - Theme.current.frameSpacing - Theme.current.tabIconSize;
    }
}
