package unnamed;

/**
 * Plain container that popup panels such as OptionPicker and WaitBox build on.
 */
public class PopupPanel extends SelectableContainer {

    /**
     * Not final, so other panels can build on it.
     */
    public PopupPanel(int id, ObjectFactory factory) {
        super(id, factory);
    }
}
