/*
 * Provides one lazily created shared factory, built under a lock on first use, whose entries get
 * their address formatted after creation.
 */
package unnamed;

public final class SharedInstance extends DefaultFactory {

    private static DefaultFactory instance;

    private static Object lock = new Object();

    public static DefaultFactory getInstance() {

        if (instance == null) {

            synchronized (lock) {

                if (instance == null) {
                    instance = new SharedInstance();
                }
            }
        }

        return instance;
    }

    public final SearchEntry createFrom(DataNode source) {
        SearchEntry entry = super.createFrom(source);
        try {
            // Any error while formatting is ignored, and the entry is returned as built.
            AddressFormatter.formatAddress(entry);
        } catch (Throwable ignore) {
        }

        return entry;
    }
}
