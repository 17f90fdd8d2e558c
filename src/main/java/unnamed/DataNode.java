/*
 * Node holding strings and longs read back by index, plus binary data and child nodes, and able to
 * give its bytes.
 */
package unnamed;

public interface DataNode {
    void setBinary(byte[] values);

    DataNode getChild(int value);

    DataNode addChild(Object value);

    void writeString(String value);

    void writeLong(long value);

    byte[] getBytes();

    int getChildCount();

    int getValueCount();

    int getStringCount();

    byte[] getBinary();

    String readString(int index);

    long readLong(int index);
}
