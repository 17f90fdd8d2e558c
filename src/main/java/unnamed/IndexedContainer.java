/*
 * A selectable container that stores the index passed to its constructor and returns it unchanged
 * as its ordinal.
 */
package unnamed;

public final class IndexedContainer extends SelectableContainer implements OrdinalItem {
    private int ordinal = -1;

    public IndexedContainer(int style, ObjectFactory factory, int index) {
        super(style, factory);
        this.ordinal = index;
    }

    public final int getOrdinal() {
        return this.ordinal;
    }
}
