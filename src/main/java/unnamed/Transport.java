package unnamed;

/**
 * Contract for opening channels, sending requests and looking up stores, listeners and records by
 * id or kind.
 */
public interface Transport {

    DataNode createNode();

    DataNode decodeNode(byte[] request, int length);

    ObjectTable createCache(int kind, boolean button);

    RecordStoreCache openStore(String url, int type, boolean reset);

    Codec getCodec();

    ObjectSorter createSorter();

    ObjectTable createTable(int id);
}
