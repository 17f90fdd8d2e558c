package unnamed;

/**
 * Option used in option lists.
 */
public class Option
    extends BaseWidget
    implements SelectableItem {

    /**
     * The text of the option.
     */
    private String optionText;

    /**
     * Indicates if the options is set.
     */
    private boolean selected;

    /**
     * The option list, to which this option belongs.
     */
    protected ChoiceList parent;

    /**
     * Creates a new Option.
     * @param text
     *        The label.
     * @param id
     *        The id.
     * @param factory
     *        The display, which this option is used on.
     */
    public Option(final String text, final int id,
              final ObjectFactory factory) {
        // The id and display are passed to the superclass; only the text is kept here.
        super(id, factory);
        optionText = text;
    }

    /**
     * Indicates if this option is set.
     * @return
     *        <code>true</code> if it's set <code>false</code> otherwise.
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * Sets whether this option is set.
     * @param selected
     *        <code>true</code> if it's set <code>false</code> otherwise.
     */
    public final void setSelected(final boolean selected) {
        this.selected = selected;
        // Each change of state requests a refresh, even when the value does not change.
        refresh();
    }

    public final ChoiceList getList() {
        return parent;
    }

    public final String getText() {
        return optionText;
    }

    /**
     * The list that owns the option must set this itself; the constructor leaves it null.
     */
    public final void setList(final ChoiceList parent) {
        this.parent = parent;
    }
}
