package unnamed;

/**
 * A results table: rows of cells under an optional header, with links to the previous and to
 * more results.
 */
public interface MapSource extends ContainerNode {
    int getSelectedRow();

    void setHeader(final String[] columnNames, final int[] offsets, final int[] alignments, final LabelItem trailingLabel);

    LabelItem getPreviousLink();

    LabelItem getMoreLink();

    ContainerNode addRow(final Widget[] cells);
}
