package unnamed;

public final class IndexedPanel extends SelectableContainer {
    /**
     * Adds no behaviour beyond the SelectableContainer constructor.
     */
    public IndexedPanel(int type, ObjectFactory provider) {
        super(type, provider);
    }
}
