package unnamed;

/**
 * Grid cell with a position, span and padding; subclasses only have to supply render.
 */
public abstract class LayoutCell {
    public int row;
    public int column;
    public int rowSpan;
    public int columnSpan;
    /**
     * Cells start visible; spans and padding start at zero until set.
     */
    public boolean visible = true;
    public int padLeft;
    public int padTop;
    public ObjectFactory style;

    public final int getColumn() {
        return this.column;
    }

    public final int getRow() {
        return this.row;
    }

    public abstract void render(GraphicsContext gc, int row, int col);

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Spans, padding and visibility are not set here and keep their defaults.
     */
    public LayoutCell(int column, int row, ObjectFactory objectFactory) {
        this.column = column;
        this.row = row;
        this.style = objectFactory;
    }

    public final int getColumnSpan() {
        return this.columnSpan;
    }

    public final int getRowSpan() {
        return this.rowSpan;
    }

    public final int getPadLeft() {
        return this.padLeft;
    }

    public final int getPadTop() {
        return this.padTop;
    }
}
