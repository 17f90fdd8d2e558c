package unnamed;

/**
 * Static factory.
 */
public final class SharedFactory implements SettingsProvider {
    private static SettingsProvider factory;
    private static Object lock = new Object();

    public static SettingsProvider getInstance() {
        if (factory == null) {
            synchronized (lock) {
                if (factory == null) {
                    factory = new SharedFactory();
                }
            }
        }
        return factory;
    }

    private SharedFactory() {
    }

    public final Buffer create() {
        return new Buffer();
    }
}
