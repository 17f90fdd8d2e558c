package unnamed;

/**
 * A list of items that can be selected or unselected, either exclusively or, in mode 2,
 * several at once.
 */
public class ChoiceListWidget extends SelectableContainer implements CaptionedItem {

    /**
     * Caption text
     */
    private String caption;

    /**
     * item mode
     */
    protected int mode;

    /**
     * index of selected item
     */
    protected int selection = -1;

    /**
     * item font
     */
    private TextFont font;

    /**
     * default item painter
     */
    private Renderer defaultPainter;

    /**
     * Constructor. Creates a new <code>ChoiceListWidget</code> instance
     */
    public ChoiceListWidget(String title,
                       int mode,
                       Renderer defaultPainter,
                       ObjectFactory factory) {
        super(0, factory);
        caption = title;
        this.mode = mode;
        this.defaultPainter = defaultPainter;
        // Items use font 5 unless setFont replaces it.
        font = factory.getFont(5);

        LayerSet layers = factory.getLayerSet();

        // The first list built with this layer set creates the shared row renderer, and later
        // lists reuse that same object.
        if (layers.listItemRenderer == null) {
            layers.listItemRenderer = new ListItemRenderer(factory);
        }
        setRenderer(layers.listItemRenderer);
    }

    /**
     * Adds a choice item with the given text and code
     */
    public void addChoice(String text,
                        int code) {
        // In single-choice modes the first added item is selected automatically.
        attachItem(new Option(text, code, host));

        if (mode != 2
            && selection < 0) {
            setChoiceIndex(0);
        }
    }

    /**
     * Attaches instance item
     */
    public final void attachItem(SelectableItem item) {
        // The list becomes the item's controller before it is added.
        item.setList(this);

        // Keeps a painter already set on the item; otherwise uses the list default.
        if (item.getRenderer() == null) {
            // This painter is the one passed to the constructor, so every item without its own
            // painter shares it.
            item.setRenderer(defaultPainter);
        }
        addChild((Widget) item);
    }

    /**
     * Returns index of selected item
     */
    public final int getChoiceIndex() {
        // Mode 2 has no single selection, so this and setChoiceIndex throw there; the per-item methods
        // throw in the other modes.
        if (mode == 2) {
            throw new IllegalStateException();
        }
        return selection;
    }

    /**
     * Returns the item at the given index
     */
    public final SelectableItem getChoice(int index) {
        // Any child that is not a SelectableItem makes this cast throw ClassCastException.
        return (SelectableItem) getChild(index);
    }

    /**
     * Returns whether the item at the given index is selected
     */
    public final boolean isChecked(int index) {
        if (mode != 2) {
            throw new IllegalStateException();
        }
        return getItemAt(index).isSelected();
    }

    /**
     * Changes selected state of specified item
     */
    public final void setChecked(int index, boolean selected) {
        if (mode != 2) {
            throw new IllegalStateException();
        }
        getItemAt(index).setSelected(selected);
        // refresh runs on every call, even when the item already had that state.
        refresh();
    }

    /**
     * Selects the item at the given index and unselects the previous one
     */
    public final void setChoiceIndex(int selectedIndex) {
        if (mode == 2) {
            throw new IllegalStateException();
        }
        // Setting the same index again does nothing, including no repaint.
        if (this.selection
            != selectedIndex) {
            if (this.selection >= 0) {
                // The previous item is unselected before the index is replaced, so at most one
                // item is marked selected.
                getItemAt(this.selection).setSelected(false);
            }
            this.selection = selectedIndex;
            // A negative index clears the selection without moving focus.
            if (this.selection >= 0) {
                getItemAt(this.selection).setSelected(true);
            }
            // Focus moves only after the new item is marked selected.
            if (this.selection >= 0) {
                setSelectedIndex(this.selection);
            }
            refresh();
        }
    }

    /**
     * Returns item mode
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Returns the item at the given index
     */
    private SelectableItem getItemAt(int index) {
        return (SelectableItem) getChild(index);
    }

    /**
     * Returns item caption
     */
    public final String getCaption() {
        return caption;
    }

    /**
     * Returns item font
     */
    public final TextFont getFont() {
        return font;
    }

    /**
     * Sets item font
     */
    public final void setFont(TextFont font2) {
        // Unlike setChecked and setChoiceIndex, this does not call refresh.
        this.font = font2;
    }
}
