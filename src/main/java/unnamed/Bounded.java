package unnamed;

/**
 * Component data model.
 */
public interface Bounded extends SelectableModel {
    /**
     * @return the current scroll offset of the rows.
     */
    public int getScrollOffset();

    /**
     * @return the height of the rows.
     */
    public int getRowsHeight();

    /**
     * @return if the rows overflow the list and scroll.
     */
    public boolean isScrollable();

    /**
     * Returns the index of the currently selected row.
     */
    public int getSelectedIndex();

    /**
     * Selects the row at the given index; returns false when it cannot be selected.
     */
    public boolean selectRow(int index);

    public int getHeight();

    public int getTopInset();

    public int getSpacing();
}
