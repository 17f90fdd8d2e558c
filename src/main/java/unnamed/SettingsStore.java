package unnamed;

/**
 * The context channels: one node per settings section, holding the section's strings by key.
 * Every request carries them (RequestBuilder.buildQuery). A channel's first value is its tag:
 * section 0 (country) 81, 1 (user) 86, 2 (route) 83, 3 (search state) 84, 4 (device) 82.
 */
public final class SettingsStore implements ValueTable {
    private static final int[] tags = {81, 86, 83, 84, 82};
    /**
     * One slot per tag, indexed by section; a null slot means that section has no channel yet.
     */
    private DataNode[] items = new DataNode[tags.length];
    private Transport transport;

    public SettingsStore(Transport transport) {
        this.transport = transport;
    }

    /**
     * Returns the channels that exist, in section order.
     */
    public final synchronized DataNode[] getChannels() {
        // Counts first, then copies, so the result has no gaps; with no channels it is empty.
        int n = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null) {
                n++;
            }
        }
        DataNode[] result = new DataNode[n];
        n = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null) {
                result[n++] = this.items[i];
            }
        }
        return result;
    }

    public final synchronized DataNode getChannel(byte id) {
        // Ids outside 0 to 4 throw ArrayIndexOutOfBoundsException.
        return this.items[id];
    }

    public final synchronized void setChannel(int index, DataNode item) {
        this.items[index] = item;
    }

    public final synchronized String getText(byte section, byte key) {
        DataNode channel = this.items[section];
        return channel != null ? channel.readString(key) : null;
    }

    /**
     * Nodes only append, so the section's channel is rebuilt with the one string replaced.
     */
    public final synchronized void setText(byte section, byte key, String text) {
        DataNode old = this.items[section];
        DataNode channel = this.transport.createNode();
        channel.writeLong(tags[section]);
        // The new channel holds at least key + 1 strings. Example: old has 2 strings and key is 4,
        // so slots 0 and 1 are copied, 2 and 3 are null, and 4 is text.
        int count = old != null ? old.getStringCount() : 0;
        if (count <= key) {
            count = key + 1;
        }
        for (int i = 0; i < count; i++) {
            channel.writeString(i == key ? text : (old != null ? old.readString(i) : null));
        }
        this.items[section] = channel;
    }
}
