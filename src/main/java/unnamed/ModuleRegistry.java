/*
 * Builds and caches one ResourceBundle per module by index 0 to 2, backed by record stores 1, 3
 * and 5. getOrCreate rebuilds a slot when it is empty or its language differs from the one asked
 * for. The rebuild uses double-checked locking on ServiceLocator.lock and hands a fresh object
 * table and the transport to the configured bundle factory.
 */
package unnamed;

/**
 * Caches one ResourceBundle per module name, rebuilt when the locale asked for changes.
 */
public final class ModuleRegistry {
    public static String locale = "en_US";
    private static final String[] moduleNames = new String[]{"core-ri", "modules", "app"};
    private static ResourceBundle[] cache = new ResourceBundle[moduleNames.length];
    private static ObjectTable appTable;

    private ModuleRegistry() {
    }

    static {
        new ModuleRegistry();
    }

    public static ResourceBundle getOrCreate(String bundleLocalization, int index) {
        // Out-of-range indexes return null without touching the cache.
        if (index < 0 || index >= cache.length) {
            return null;
        }
        if (cache[index] == null || !cache[index].getLanguage().equals(bundleLocalization)) {
            Transport transport = ServiceLocator.getTransport();
            synchronized (ServiceLocator.lock) {
                // Checked again under the lock so two threads cannot both build a bundle for the
                // same slot.
                if (cache[index] == null || !cache[index].getLanguage().equals(bundleLocalization)) {
                    ObjectTable table = transport.createCache(50, true);
                    RecordStoreCache store = null;
                    switch (index) {
                        case 0:
                            store = RecordStores.getStore(1);
                            break;
                        case 1:
                            store = RecordStores.getStore(3);
                            break;
                        case 2:
                            // Only module 2 keeps its table, so clearAppTable can clear it later.
                            appTable = table;
                            store = RecordStores.getStore(5);
                            break;
                    }
                    cache[index] = ServiceLocator.getResourceBundleFactory().create(moduleNames[index], store, table, bundleLocalization, transport);
                }
            }
        }
        return cache[index];
    }

    /**
     * Clears the table of the most recently built module 2 bundle, and does nothing before one
     * exists.
     */
    public static void clearAppTable() {
        if (appTable != null) {
            appTable.clear();
        }
    }
}
