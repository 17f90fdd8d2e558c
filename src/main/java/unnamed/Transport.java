package unnamed;

/**
 * Makes and decodes nodes, and makes the caches, tables, record stores, codec and sorter the
 * program uses.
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
