package unnamed;

/**
 * Caches one ResourceBundle per module name, rebuilt when the locale asked for changes.
 */
public final class ModuleRegistry {
    public static String locale = "en_US";
    private static final String[] moduleNames = new String[]{"core-ri", "modules", "app"};
    private static ResourceBundle[] cache = new ResourceBundle[moduleNames.length];
    private static ObjectTable callbackHandle;

    private ModuleRegistry() {
    }

    static {
        new ModuleRegistry();
    }

    public static ResourceBundle getOrCreate(String bundleLocalization, int index) {
        // An index outside 0 to 2 returns null.
        if (index < 0 || index >= cache.length) {
            return null;
        }
        // Checked outside the lock for speed, then again inside it so only one thread rebuilds.
        if (cache[index] == null || !cache[index].getLanguage().equals(bundleLocalization)) {
            Transport ccdtBundle = ServiceLocator.getLocationService();
            synchronized (ServiceLocator.lock) {
                if (cache[index] == null || !cache[index].getLanguage().equals(bundleLocalization)) {
                    ObjectTable table = ccdtBundle.createCache(50, true);
                    RecordStoreCache prs = null;
                    switch (index) {
                        case 0:
                            prs = RecordStores.getStore(1);
                            break;
                        case 1:
                            prs = RecordStores.getStore(3);
                            break;
                        case 2:
                            // Only module 2 keeps its table, so flushCallback can clear it later.
                            callbackHandle = table;
                            prs = RecordStores.getStore(5);
                            break;
                    }
                    ResourceBundle cachedBundle = ServiceLocator.getSystemInfo().create(moduleNames[index], prs, table, bundleLocalization, ccdtBundle);
                    cache[index] = cachedBundle;
                }
            }
        }
        return cache[index];
    }

    public static void flushCallback() {
        if (callbackHandle != null) {
            callbackHandle.clear();
        }
    }
}
