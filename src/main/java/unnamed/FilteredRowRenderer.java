/*
 * Draws the suggestion caret for a drop-down cell only when suggestions are enabled, the cell is
 * being edited or is empty, and the drop-down can close; otherwise it draws nothing.
 */
package unnamed;

public final class FilteredRowRenderer extends SuggestionRenderer {
    public FilteredRowRenderer(ObjectFactory factory) {
        super(factory);
    }

    protected final void drawCaret(GraphicsContext g, int index, boolean selected, TextCell cell) {
        DropDownList dropDown = (DropDownList) cell;
        if (this.suggestionEnabled && (cell.isEditing() || cell.getText().length() <= 0) && dropDown.canClose()) {
            super.drawCaret(g, index, selected, cell);
            return;
        }
    }
}
