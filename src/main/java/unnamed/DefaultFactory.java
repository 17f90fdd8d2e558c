package unnamed;

/**
 * Makes the address entries (PlaceRecord).
 */
public abstract class DefaultFactory implements ItemFactory {
    public SearchEntry createEntry() {
        return new PlaceRecord();
    }

    /**
     * Parsing is left to PlaceRecord; this factory only picks the entry type.
     */
    public SearchEntry createFrom(DataNode source) {
        return PlaceRecord.parseFrom(source);
    }
}
