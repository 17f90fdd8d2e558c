package unnamed;

import java.util.Hashtable;

/**
 * The settings store over record store 0 ("context_store"). The strings live in the context
 * channels of the ValueTable, one per section, kept in store 0 under the section number; the
 * records are kept under their id (46 route settings, 113 update info, 151 cached results).
 */
public final class RecordCache implements ContextStore {
    private Transport transport;
    private RecordStoreCache store;
    private ValueTable table;

    /**
     * The buffer argument is not kept.
     */
    public RecordCache(Transport transport, Buffer buffer, RecordStoreCache store, ValueSource values) {
        this.transport = transport;
        this.store = store;
        this.table = values.getValue();
        for (int section = 0; section < 5; section++) {
            byte[] data = store.getEntry(new Integer(section));
            // A channel already in the table wins over the stored bytes, so stored data only fills
            // empty sections.
            if (data != null && this.table.getChannel((byte) section) == null) {
                this.table.setChannel(section, transport.decodeNode(data, 0));
            }
        }
    }

    /**
     * Sets the value only when the key has none yet.
     */
    public final void initString(byte section, byte key, String defaultValue) {
        // Only null counts as unset, so an empty string is kept.
        if (this.table.getText(section, key) == null) {
            this.table.setText(section, key, defaultValue);
        }
    }

    public final String getString(byte section, byte key) {
        return this.table.getText(section, key);
    }

    public final void setString(byte section, byte key, String value) {
        this.table.setText(section, key, value);
    }

    public final DataNode getRecord(int id) {
        // Sections 0 to 4 and record ids share the store's keys, so a record id below 5 would
        // overwrite a section. Each call decodes a new node.
        byte[] data = this.store.getEntry(new Integer(id));
        return data != null ? this.transport.decodeNode(data, 0) : null;
    }

    public final void putRecord(int id, DataNode record) {
        // Written to the cache only; it reaches RMS on the next flush, commit or reset.
        this.store.putEntry(new Integer(id), record.getBytes());
    }

    /**
     * Returns the context channel of the section.
     */
    public final DataNode getChannel(byte section) {
        return this.table.getChannel(section);
    }

    /**
     * The pushed resources are kept by the bundle itself; the store keeps nothing of them.
     */
    public final void putResources(Hashtable properties) {
    }

    public final void flush() {
        save();
    }

    public final void commit() {
        save();
    }

    /**
     * Saves like flush and commit and clears nothing.
     */
    public final void reset() {
        save();
    }

    /**
     * Writes the channels into the store and the store into RMS.
     */
    private void save() {
        for (int section = 0; section < 5; section++) {
            DataNode channel = this.table.getChannel((byte) section);
            // A null channel is skipped, so its previously stored bytes stay in the store.
            if (channel != null) {
                this.store.putEntry(new Integer(section), channel.getBytes());
            }
        }
        this.store.save();
    }
}
