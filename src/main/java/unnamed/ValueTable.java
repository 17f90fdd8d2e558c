package unnamed;

/**
 * Byte-keyed access to data streams and to text stored by section and key.
 */
public interface ValueTable {
    public DataStream[] getItems();

    public DataStream getItem(byte id);

    public void setItem(int index, DataStream item);

    public String getText(byte section, byte key);

    public void setText(byte section, byte key, String text);
}
