package unnamed;

/**
 * One row of a ResultsListPanel: its cells side by side, each column as wide as its share of
 * columnWidths, with the row spacing between the cells.
 */
public final class TableRow extends SelectableContainer {
    public int[] columnWidths;
    public int columnGap;
    public int sortColumn;

    public TableRow(int id, ObjectFactory factory) {
        super(id, factory);
        // layout 0 only runs the container hooks, so the columns are placed by layoutChildren
        setLayout(factory.getContainerLayout(0));
    }

    /**
     * Edges come from the
     * running sum of the shares, so rounding never accumulates.
     */
    public final void layoutChildren() {
        // total must not be 0, and columnWidths needs an entry for every child, or the loop below
        // fails.
        int total = 0;
        for (int i = 0; i < columnWidths.length; i++) {
            total += columnWidths[i];
        }
        int count = getChildCount();
        // Spacing goes only between cells, so three cells take two gaps.
        int inner = getWidth() - getLeftInset() - getRightInset() - getSpacing() * (count - 1);
        int height = getHeight() - getTopInset() - getBottomInset();
        int x = getLeftInset();
        int share = 0;
        for (int i = 0; i < count; i++) {
            Widget cell = getChild(i);
            // Example: inner 100 with shares 1, 1, 1 gives 33, 33 and 34, which sum to exactly
            // 100.
            int width = inner * (share + columnWidths[i]) / total - inner * share / total;
            share += columnWidths[i];
            cell.setOffsetX(x);
            cell.setOffsetY(getTopInset());
            cell.setWidth(width);
            cell.setHeight(height);
            x += width + getSpacing();
        }
    }
}
