/*
 * Opens each record store at most once and caches it. The store id indexes three parallel tables
 * of name, capacity and flag, each 17 long. getStore opens and loads a store under
 * ServiceLocator.lock, checking for null again inside the lock, while closeAll and deleteAll act
 * only on stores already in the cache.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStores {
    private static final int[] capacities = {100, 300, 350, 20, 50, 20, 50, 10, 20, 20, 512, 2048, 20, 200, 20, 1, 1};
    private static final String[] storeNames = {"context_store", "core_text", "core_bin", "module_text", "module_bin", "app_text", "app_bin", "favorite_address", "recent_address",
            "help_card", "trace", "carrier_apn", "preference", "cli_log", "poi_recent_searches",
            "server_address", "last_gps_fix"};
    private static final boolean[] storeFlags = {false, false, false, false, false, false, false, false, false, false, true, false, false, true, false, false, false};
    private static RecordStoreCache[] stores = new RecordStoreCache[capacities.length];

    public static RecordStoreCache getStore(int storeId) {
        RecordStoreCache recordManager = null;
        // storeId must lie in 0..16; the outer check skips the lock once a store is cached.
        if (stores[storeId] == null) {
            synchronized (ServiceLocator.lock) {
                if (stores[storeId] == null) {
                    ServiceLocator.getBuffer();
                    try {
                        Services.getInstance().getSuggestionContext();
                    } catch (Throwable t) {
                    }
                    recordManager = ServiceLocator.getTransport().openStore(storeNames[storeId], capacities[storeId], storeFlags[storeId]);

                    recordManager.load();
                    stores[storeId] = recordManager;
                }
            }
        }
        return stores[storeId];
    }

    /**
     * Closed stores stay in the array, so a later getStore returns the same closed cache instead
     * of reopening it.
     */
    public static void closeAll() {
        for (int i = 0; i < stores.length; i++) {
            if (stores[i] != null) {
                synchronized (ServiceLocator.lock) {
                    if (stores[i] != null) {
                        stores[i].onClose();
                    }
                }
            }
        }
    }

    /**
     * Only stores opened in this run are deleted; the table of each deleted store is emptied
     * with it, so a later save writes none of the deleted entries back.
     */
    public static void deleteAll() {

        for (int i = 0; i < stores.length; i++) {
            if (stores[i] != null) {

                synchronized (ServiceLocator.lock) {
                    if (stores[i] != null) {
                        try {
                            // Any failure is swallowed: if deleteRecordStore throws, clear is
                            // skipped for that store, and the cached object stays in the array
                            // either way.
                            stores[i].onPause();
                            RecordStore.deleteRecordStore(storeNames[i]);
                            stores[i].clear();

                        } catch (Throwable t) {
                        }
                    }
                }
            }
        }

    }

    public static String getStoreName(int idx) {
        return storeNames[idx];
    }
}
