package unnamed;

public final class ScrollableListRenderer extends ListRenderer {
    protected final void drawContent(GraphicsContext canvas, boolean transparent, Widget node) {
        canvas.setColor(Theme.current.backgroundColor);
        canvas.drawRect(0, 0, node.getWidth(), node.getHeight());
        canvas.setColor(0xFF000000);
        canvas.drawRect(1, 1, node.getWidth() - 2, node.getHeight() - 2);
    }

    public final void draw(GraphicsContext canvas, boolean transparent, Widget node) {
        super.draw(canvas, transparent, node);
        Bounded list = (Bounded)node;
        int index = list.selectedIndex();
        if (index >= 0 && index < list.getCount()) {
            TextEditor current = list.getRow(index);
            // If the selected row cannot take focus, the selection moves to the next qualifying
            // row after it, else the nearest one before it. If no row qualifies, the selection
            // stays.
            if (!current.hasFocus() || !current.isActive2()) {
                boolean found = false;
                for (int i = index + 1; i < list.getCount(); i += 1) {
                    TextEditor item = list.getRow(i);
                    if (item.hasFocus() && item.isActive2()) {
                        list.focusItem(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    for (int i = index - 1; i >= 0; i -= 1) {
                        TextEditor item = list.getRow(i);
                        if (item.hasFocus() && item.isActive2()) {
                            list.focusItem(i);
                            break;
                        }
                    }
                }
            }
        }

        canvas.translate(0, list.getContentOffset());
        int leftPad = list.getPaddingLeft();
        int rightPad = list.getPaddingRight();
        int yOffset = list.getScrollTop();
        // Rows without hasFocus are neither painted nor given space. Each row's translate is
        // undone before the next, so yOffset alone positions every row.
        for (int i = 0; i < list.getCount(); i += 1) {
            boolean selected = i == list.selectedIndex() && node.isFocused();
            TextEditor item = list.getRow(i);
            if (!item.hasFocus()) {
                continue;
            }

            int availableWidth = node.getWidth() - leftPad - rightPad;
            int itemHeight = item.measureWidth(selected);

            canvas.translate(leftPad, yOffset);
            canvas.pushClip(0, 0, availableWidth, itemHeight);
            item.paintCursor(canvas, transparent, selected, i);
            canvas.popClip();
            canvas.translate(-leftPad, -yOffset);

            yOffset += itemHeight + list.getSpacing();
        }

        // Undoing the content offset first keeps the scrollbar fixed while the content scrolls.
        // The scrollbar fills the right padding strip minus one pixel.
        canvas.translate(0, -list.getContentOffset());
        int scrollbarX = list.getWidth() - list.getPaddingRight() + 1;
        int scrollbarHeight = list.getHeight();
        int scrollbarWidth = list.getPaddingRight() - 1;
        if (list.isVisible()) {
            paintScrollbar(canvas, scrollbarX, 0, scrollbarWidth, scrollbarHeight, node);
        }
    }
}
