package unnamed;

/**
 * Text element with bounds, a symbol, a size and a baseline.
 */
public interface TextCell extends LabelledView {
    public void setBounds(int x, int y, int w, int h);

    public char getSymbol();

    public int getCaretX();

    public int getScrollStart();

    public int getBaseline();

    public boolean isEditable();
}
