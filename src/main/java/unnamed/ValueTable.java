/*
 * Interface for a table of data-node channels, set by index and read by byte id, plus texts keyed
 * by section and key.
 */
package unnamed;

public interface ValueTable {
    public DataNode[] getChannels();

    public DataNode getChannel(byte id);

    public void setChannel(int index, DataNode item);

    public String getText(byte section, byte key);

    public void setText(byte section, byte key, String text);
}
