package unnamed;

/**
 * Lazily creates and holds the single instance of ComponentFactory2.
 */
public final class InstanceHolder {
    /** The shared instance. */
    private static ComponentFactory2 instance = null;
    /** Synchronization lock on instance */
    private static Object lock = new Object();

    /** Prevent external instantiation. */
    private InstanceHolder() {}

    /**
     * Returns the singleton instance of ComponentFactory2
     * @return the instance
     * @see ComponentFactory2
     */
    public static ComponentFactory2 getInstance() {
        // Double-checked locking creates the instance at most once; the unsynchronised first test
        // skips the lock after creation.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentFactory2();
                }
            }
        }
        return instance;
    }
}
