package unnamed;

/**
 * Write methods append values; read methods take an index and do not move the position.
 */
public interface DataNode {
    void writeBytes(byte[] values);

    DataNode writeInt(int value);

    DataNode writeObject(Object value);

    void writeString(String value);

    void writeLong(long value);

    byte[] getBytes();

    int getSize();

    int getCount();

    int getPosition();

    byte[] toByteArray();

    String readString(int index);

    long readLong(int index);
}
