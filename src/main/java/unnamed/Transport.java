package unnamed;

/**
 * Contract for opening channels, sending requests and looking up stores, listeners and records by
 * id or kind.
 */
public interface Transport {

    DataNode openChannel();

    DataNode send(byte[] request, int length);

    ObjectTable receive(int kind, boolean button);

    RecordStoreCache connect(String url, int type, boolean reset);

    Codec getListener();

    ObjectSorter getSession();

    ObjectTable getRecord(int id);
}
