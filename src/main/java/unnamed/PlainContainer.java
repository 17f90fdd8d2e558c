/*
 * A concrete SelectableContainer that adds nothing beyond passing its type and factory up.
 */
package unnamed;

public final class PlainContainer extends SelectableContainer {
    public PlainContainer(int type, ObjectFactory provider) {
        super(type, provider);
    }
}
