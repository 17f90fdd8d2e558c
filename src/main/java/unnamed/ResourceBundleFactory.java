package unnamed;

/**
 * Builds the resource bundle storage of one module.
 */
public interface ResourceBundleFactory {
    /**
     * Each call builds the storage for one module and locale pair.
     */
    ResourceBundle create(String module, RecordStoreCache store, ObjectTable table, String locale, Transport transport);
}
