package unnamed;

import java.util.Hashtable;

/**
 * The settings store (record store 0): strings by section and key, and serialised records by id.
 */
public interface ContextStore {
    /**
     * Sections and keys are bytes, so each ranges from -128 to 127.
     */
    void initString(byte section, byte key, String defaultValue);

    String getString(byte section, byte key);

    void setString(byte section, byte key, String value);

    DataNode getRecord(int id);

    void putRecord(int id, DataNode record);

    DataNode getChannel(byte section);

    void putResources(Hashtable properties);

    void flush();

    void commit();

    void reset();
}
