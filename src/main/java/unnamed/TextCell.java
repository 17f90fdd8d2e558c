package unnamed;

/**
 * Text field as its renderer sees it: row bounds, a pending character, caret and scroll start,
 * inner width and the editing state.
 */
public interface TextCell extends LabelledView {
    public void setRowBounds(int x, int y, int w, int h);

    public char getPendingChar();

    public int getCaretX();

    public int getScrollStart();

    public int getInnerWidth();

    public boolean isEditing();
}
