package unnamed;

import java.util.Vector;

/**
 * Type-ahead suggestion list drawn by DropDownUi: the rows are the strings in items, the parts
 * that match label are drawn in the highlight font, and visibleRows rows show from scrollOffset.
 */
public class SuggestionListPanel extends SelectableContainer implements ContentPanel {
    public Vector items = new Vector();
    public String label = "";
    public int visibleRows = 5;
    public int scrollOffset;
    /**
     * Starts at -1, which is no valid row index.
     */
    public int selectedRow = -1;
    public boolean needsRedraw = true;
    public boolean repaintPending;
    public int separatorPos = -1;
    public int scrollPosition;
    public TextFont highlightFont;
    public Vector itemBounds = new Vector();
    public int[] upButtonBounds = new int[4];
    public int[] downButtonBounds = new int[4];
    private TextFont font;

    public SuggestionListPanel(int id, ObjectFactory factory) {
        super(id, factory);
        // With SystemFontObjectFactory these are medium plain and medium bold.
        this.font = factory.getFont(4);
        this.highlightFont = factory.getFont(5);
    }

    public final TextFont getFont() {
        return this.font;
    }

    /**
     * Counts the suggestion strings, not visibleRows or itemBounds entries.
     */
    public final int getItemCount() {
        return this.items.size();
    }
}
