package unnamed;

/**
 * Makes the saved-place records (CacheRecord).
 */
public final class NodeFactory implements CacheRecordFactory {
    private static CacheRecordFactory instance = new NodeFactory();

    public static CacheRecordFactory getInstance() {
        return instance;
    }

    private NodeFactory() {
    }

    public final CacheRecord createRecord() {
        return new CacheRecord();
    }

    public final CacheRecord decode(DataStream in, RecordFactory recordFactory, ItemFactory itemFactory) {
        return new CacheRecord(in, recordFactory, itemFactory);
    }
}
