/*
 * Paints a list: the bordered background, then each enabled row in its own clip box shifted by the
 * scroll offset, then a scrollbar in the right inset when the list can scroll. Before painting, a
 * selection resting on a disabled or unselectable row moves to the nearest usable row below it, or
 * failing that, above it.
 */
package unnamed;

public final class ScrollableListRenderer extends ListRenderer {
    protected final void drawContent(GraphicsContext canvas, boolean focused, Widget node) {
        // The outer rectangle uses the theme background, and the inner one, one pixel in on every
        // side, is drawn in opaque black.
        canvas.setColor(Theme.current.backgroundColor);
        canvas.drawRect(0, 0, node.getWidth(), node.getHeight());
        canvas.setColor(0xFF000000);
        canvas.drawRect(1, 1, node.getWidth() - 2, node.getHeight() - 2);
    }

    public final void draw(GraphicsContext canvas, boolean focused, Widget node) {
        super.draw(canvas, focused, node);
        Bounded list = (Bounded)node;
        int index = list.getSelectedIndex();
        // A selected index of -1 or past the end skips the correction.
        if (index >= 0 && index < list.getCount()) {
            ListRow current = list.getRow(index);
            if (!current.isEnabled() || !current.isSelectable()) {
                boolean found = false;
                for (int i = index + 1; i < list.getCount(); i += 1) {
                    ListRow item = list.getRow(i);
                    if (item.isEnabled() && item.isSelectable()) {
                        list.selectRow(i);
                        found = true;
                        break;
                    }
                }
                // The upward search runs only when nothing usable lies below. When neither
                // direction finds a row, the selection stays as it was.
                if (!found) {
                    for (int i = index - 1; i >= 0; i -= 1) {
                        ListRow item = list.getRow(i);
                        if (item.isEnabled() && item.isSelectable()) {
                            list.selectRow(i);
                            break;
                        }
                    }
                }
            }
        }

        canvas.translate(0, list.getScrollOffset());
        int leftPad = list.getLeftInset();
        int rightPad = list.getRightInset();
        int yOffset = list.getScrollOffset();
        // Rows without isEnabled are neither painted nor given space. Each row's translate is
        // undone before the next, so yOffset alone positions every row.
        for (int i = 0; i < list.getCount(); i += 1) {
            // A row counts as selected only while the node is active, and that flag also decides
            // its height.
            boolean selected = i == list.getSelectedIndex() && node.isActive();
            ListRow item = list.getRow(i);
            if (!item.isEnabled()) {
                continue;
            }

            int availableWidth = node.getWidth() - leftPad - rightPad;
            int itemHeight = item.getRowHeight(selected);

            canvas.translate(leftPad, yOffset);
            canvas.pushClip(0, 0, availableWidth, itemHeight);
            item.paintRow(canvas, focused, selected, i);
            canvas.popClip();
            canvas.translate(-leftPad, -yOffset);

            yOffset += itemHeight + list.getSpacing();
        }

        // Undoing the scroll translate keeps the scrollbar fixed while the rows move.
        canvas.translate(0, -list.getScrollOffset());
        // The scrollbar sits in the right inset, one pixel in from the row area, and spans the
        // rows' total height.
        int scrollbarX = list.getWidth() - list.getRightInset() + 1;
        int scrollbarHeight = list.getRowsHeight();
        int scrollbarWidth = list.getRightInset() - 1;
        if (list.isScrollable()) {
            paintScrollbar(canvas, scrollbarX, 0, scrollbarWidth, scrollbarHeight, node);
        }
    }
}
