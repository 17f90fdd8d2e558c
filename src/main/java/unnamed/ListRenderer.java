/*
 * The widget passed in must be a Bounded. The scroll offset is added to every row's y and removed
 * again before the scrollbar is drawn, so the bar does not move with the content. paintScrollbar
 * sizes and places the thumb from the ratio of visible height to total row height.
 */
package unnamed;

/**
 * Paints each editor row stacked vertically, with the content shifted by the scroll offset,
 * followed by an optional scrollbar.
 */
public class ListRenderer extends Renderer {
    public void draw(final GraphicsContext g, final boolean focused, final Widget widget) {
        super.draw(g, focused, widget);
        final Bounded bounded = (Bounded) widget;
        g.translate(0, bounded.getScrollOffset());
        final int leftInset = bounded.getLeftInset();
        final int rightInset = bounded.getRightInset();
        int rowY = bounded.getTopInset();
        for (int i = 0; i < bounded.getCount(); ++i) {
            // A row counts as selected only while the widget is active, and its height may differ
            // when selected.
            final boolean selected = i == bounded.getSelectedIndex() && widget.isActive();
            final ListRow row = bounded.getRow(i);
            final int rowWidth = widget.getWidth() - leftInset - rightInset;
            final int rowHeight = row.getRowHeight(selected);
            g.translate(leftInset, rowY);
            g.pushClip(0, 0, rowWidth, rowHeight);
            row.paintRow(g, focused, selected, i);
            g.popClip();
            // Undoing each row's translation keeps rowY relative to the scrolled origin.
            g.translate(-leftInset, -rowY);
            rowY += rowHeight + bounded.getSpacing();
        }
        g.translate(0, -bounded.getScrollOffset());
        // The bar fills the right inset minus one pixel, starting one pixel inside it.
        final int barX = bounded.getWidth() - bounded.getRightInset() + 1;
        final int barHeight = bounded.getHeight();
        final int barWidth = bounded.getRightInset() - 1;
        if (bounded.isScrollable()) {
            paintScrollbar(g, barX, 0, barWidth, barHeight, widget);
        }
    }

    /**
     * Left empty because draw paints the rows itself.
     */
    @Override
    protected void drawContent(final GraphicsContext graphicsContext, final boolean focused, final Widget widget) {
    }

    public static void paintScrollbar(final GraphicsContext g, final int x, final int y, final int width, final int trackHeight, final Widget widget) {
        final Bounded bounded;
        // Zero total row height returns early, which also keeps the divisions below from dividing
        // by zero.
        if ((bounded = (Bounded) widget).getRowsHeight() == 0) {
            return;
        }
        final int visibleHeight = bounded.getHeight();
        // Visible height 100 and rows height 400 give a 25-pixel thumb, and a scroll offset of
        // -200 puts its top at 50.
        final int thumbHeight = visibleHeight * visibleHeight / bounded.getRowsHeight();
        final int thumbY = -bounded.getScrollOffset() * visibleHeight / bounded.getRowsHeight();
        g.setColor(-16777216);
        g.drawLine(x + width / 2 - 1, 1, x + width / 2 - 1, trackHeight - 2);
        g.fillRect(x, thumbY + 1, width - 2, thumbHeight - 2);
        g.setColor(-16711681);
        g.drawRect(x + 1, thumbY + 2, width - 3, thumbHeight - 3);
    }
}
