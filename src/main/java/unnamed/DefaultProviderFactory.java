/*
 * Lazily built singleton ResourceBundleFactory, created with double-checked locking on a private
 * lock object. create passes the module, record store cache, object table, locale and transport to
 * a new DefaultResourceBundle with a byte argument of 0, so every call returns a new bundle.
 */
package unnamed;

public final class DefaultProviderFactory implements ResourceBundleFactory {
    private static ResourceBundleFactory instance = null;
    private static Object lock = new Object();

    protected DefaultProviderFactory() {
    }

    public static ResourceBundleFactory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DefaultProviderFactory();
                }
            }
        }
        return instance;
    }

    public final ResourceBundle create(String module, RecordStoreCache store, ObjectTable table, String locale, Transport transport) {
        return new DefaultResourceBundle(module, store, table, locale, transport, (byte) 0);
    }
}
