package unnamed;

/**
 * The platform: makes and decodes TxNode streams, tables, record stores, the codec and the
 * sorter.
 */
public final class TxNodeFactory implements Transport {
    /**
     * Created with the class, so getInstance never returns null.
     */
    private static Transport instance = new TxNodeFactory();

    public static Transport getInstance() {
        return instance;
    }

    private TxNodeFactory() {
    }

    public final DataNode createNode() {
        return new TxNode();
    }

    /**
     * Decodes the getBytes() form of a node starting at offset: the 4-byte segment marker
     * (983276848 for format 55, 983276849 for format 551) and then the node.
     */
    public final DataNode decodeNode(byte[] request, int offset) {
        // The marker is read little-endian.
        int marker = getCodec().readIntLE(request, offset);
        if (marker == 983276849) {
            return TxNode.decode(request, offset + 4, 551, null);
        }
        if (marker == 983276848) {
            return TxNode.decode(request, offset + 4, 55, null);
        }
        // With neither marker, nothing is skipped and decoding starts at offset as format 55.
        return TxNode.decode(request, offset, 55, null);
    }

    public final ObjectTable createCache(int size, boolean evict) {
        return new FifoCache(size, evict);
    }

    public final RecordStoreCache openStore(String name, int size, boolean evict) {
        return new RecordStoreCache(null, name, size, evict, this);
    }

    public final Codec getCodec() {
        return BaseProvider.getCodec();
    }

    public final ObjectSorter createSorter() {
        return new ObjectSorter();
    }

    /**
     * The id is ignored; each call returns a new ObjectMap.
     */
    public final ObjectTable createTable(int id) {
        return new ObjectMap();
    }
}
