package unnamed;

/**
 * Item that can be selected or unselected inside a choice list
 */
public interface SelectableItem extends Widget {

    /**
     * Returns the owning controller
     */
    ChoiceList getList();

    /**
     * Returns whether the item is selected
     */
    boolean isSelected();

    /**
     * Marks the item as selected or unselected
     */
    void setSelected(boolean flag);

    /**
     * Retrieves text
     */
    String getText();

    /**
     * Sets the owning controller
     */
    void setList(ChoiceList list);
}
