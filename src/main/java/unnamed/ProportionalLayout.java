/*
 * Splits the container's inner area among its children along one axis, each child's share being
 * its cell's weight over the sum of all weights. The cross axis is filled fully, and each child is
 * inset by its spacing on every side.
 */
package unnamed;

import java.util.Vector;

/**
 * Lays out children one after another, sized in proportion to their cells.
 */
final class ProportionalLayout implements ContainerLayout {

    /**
     * items list
     */
    private Vector cells = new Vector();

    /**
     * orientation: 1 arranges horizontally, otherwise vertically
     */
    private byte orientation = 2;

    /**
     * Arranges the children of the container
     */
    public final void layout(ContainerNode container) {
        int x = container.getLeftInset();
        int y = container.getTopInset();
        final int w = container.getWidth() - container.getLeftInset() - container.getRightInset();
        final int h = container.getHeight() - container.getTopInset() - container.getBottomInset();

        // Calculates total proportion
        int total = 0;
        // The total counts every cell, even cells beyond the child count. If all weights are zero
        // and any child is laid out, the divisions below throw ArithmeticException.
        for (int i = 0; i < cells.size(); i++) {
            final SuggestionContext weighted = (SuggestionContext) cells.elementAt(i);
            total += weighted.getCompletionLength();
        }

        // Keeps track of accumulated proportion
        int prop = 0;

        // Children beyond the number of cells, and cells beyond the number of children, are
        // skipped.
        for (int i = 0; i < container.getChildCount() && i < cells.size(); i++) {
            final SuggestionContext cell = (SuggestionContext) cells.elementAt(i);
            final Widget child = container.getChild(i);
            final int share = cell.getCompletionLength();
            final int border = child.getSpacing();
            final int nextProp = prop + share;

            // Depending on orientation, arranges children horizontally or vertically
            if (orientation == 1) {

                // Positions come from the cumulative weight, so rounding never adds up: width 100
                // with three weights of 1 gives sizes 33, 33 and 34, filling all 100.
                final int newX = w * prop / total;
                final int xSize = w * nextProp / total - newX;

                child.setOffsetX(x + border);
                child.setOffsetY(y + border);
                child.setWidth(xSize - (border << 1));
                child.setHeight(h - (border << 1));
                x += xSize;
                prop = nextProp;

            } else {

                final int newY = h * prop / total;
                final int ySize = h * nextProp / total - newY;

                child.setOffsetX(x + border);
                child.setOffsetY(y + border);
                child.setWidth(w - (border << 1));
                child.setHeight(ySize - (border << 1));
                y += ySize;
                prop = nextProp;
            }
        }
    }
}
