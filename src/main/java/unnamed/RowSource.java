package unnamed;

/**
 * A widget that exposes one row's item and its length, index, offset and extent.
 */
public interface RowSource extends Widget {
    public Picture getRowItem();

    public int getRowLength();

    public int getRowIndex();

    public int getRowOffset();

    public int getRowExtent();
}
