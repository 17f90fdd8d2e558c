package unnamed;

/**
 * Paints each editor row stacked vertically, with the content shifted by the widget's width value,
 * followed by an optional scrollbar.
 */
public class ListRenderer extends Renderer {
    public void draw(final GraphicsContext g, final boolean b, final Widget widget) {
        super.draw(g, b, widget);
        final Bounded bounded = (Bounded) widget;
        g.translate(0, bounded.getScrollOffset());
        final int s = bounded.getLeftInset();
        final int t = bounded.getRightInset();
        int n3 = bounded.getTopInset();
        for (int i = 0; i < bounded.getCount(); ++i) {
            final boolean b2 = i == bounded.getSelectedIndex() && widget.isActive();
            final ListRow textEditor = bounded.getRow(i);
            final int n4 = widget.getWidth() - s - t;
            final int measureWidth = textEditor.measureWidth(b2);
            g.translate(s, n3);
            // Clipping each row to its own measured height keeps an editor from drawing over the
            // next row.
            g.pushClip(0, 0, n4, measureWidth);
            textEditor.paintCursor(g, b, b2, i);
            g.popClip();
            g.translate(-s, -n3);
            n3 += measureWidth + bounded.getSpacing();
        }
        g.translate(0, -bounded.getScrollOffset());
        final int n11 = bounded.getWidth() - bounded.getRightInset() + 1;
        final int o = bounded.getHeight();
        final int n12 = bounded.getRightInset() - 1;
        if (bounded.isScrollable()) {
            paintScrollbar(g, n11, 0, n12, o, widget);
        }
    }

    @Override
    protected void drawContent(final GraphicsContext graphicsContext, final boolean b, final Widget widget) {
    }

    /**
     * The thumb length and offset scale with the visible limit over the total height. For example,
     * a limit of 100 and a height of 400 give a 25-pixel thumb. Zero height returns early to avoid
     * dividing by zero.
     */
    public static void paintScrollbar(final GraphicsContext g, final int n, final int n2, final int n3, final int trackHeight, final Widget widget) {
        final Bounded bounded;
        if ((bounded = (Bounded) widget).getRowsHeight() == 0) {
            return;
        }
        final int o = bounded.getHeight();
        final int n4 = o;
        final int n5 = o * n4 / bounded.getRowsHeight();
        final int n6 = -bounded.getScrollOffset() * n4 / bounded.getRowsHeight();
        g.setColor(-16777216);
        g.drawLine(n + n3 / 2 - 1, 1, n + n3 / 2 - 1, trackHeight - 2);
        g.fillRect(n, n6 + 1, n3 - 2, n5 - 2);
        g.setColor(-16711681);
        g.drawRect(n + 1, n6 + 2, n3 - 3, n5 - 3);
    }
}
