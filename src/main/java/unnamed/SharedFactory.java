/*
 * Lazily builds a single SharedFactory behind the SettingsProvider type, using double-checked
 * locking on a private lock. Each create call returns a new Buffer.
 */
package unnamed;

/**
 * Static factory.
 */
public final class SharedFactory implements SettingsProvider {
    private static SettingsProvider instance;
    private static Object lock = new Object();

    public static SettingsProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharedFactory();
                }
            }
        }
        return instance;
    }

    private SharedFactory() {
    }

    public final Buffer create() {
        return new Buffer();
    }
}
