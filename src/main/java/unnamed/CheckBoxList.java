package unnamed;

public final class CheckBoxList extends ChoiceListWidget {
    public CheckBoxList(String caption, int mode, Renderer renderer, ObjectFactory objectFactory) {
        super(caption, mode, renderer, objectFactory);
    }

    /**
     * Outside mode 2, every add made while nothing is selected (selectedIndex below 0) calls
     * setChoiceIndex(0).
     */
    public final void addChoice(String text, int choiceCode) {
        // Items are CheckBoxItems instead of the Options the base class adds; the auto-selection
        // rule is the same as in ChoiceListWidget.addChoice.
        attachItem((new CheckBoxItem(text, choiceCode, host)));
        if (mode != 2) {
            if (selection < 0) {
                setChoiceIndex(0);
            }
        }
    }
}
