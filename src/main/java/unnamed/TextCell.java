package unnamed;

/**
 * Text element with bounds, a symbol, a size and a baseline.
 */
public interface TextCell extends LabelledView {
    public void setBounds(int x, int y, int w, int h);

    public char getSymbol();

    public int getWidth();

    public int getHeight();

    public int getBaseline();

    public boolean isEditable();
}
