package unnamed;

/**
 * Lazily creates and holds the single instance of RequestBuilder.
 */
public final class InstanceHolder {
    /** The shared instance. */
    private static RequestBuilder instance = null;
    /** Synchronization lock on instance */
    private static Object lock = new Object();

    /** Prevent external instantiation. */
    private InstanceHolder() {}

    /**
     * Returns the singleton instance of RequestBuilder
     * @return the instance
     * @see RequestBuilder
     */
    public static RequestBuilder getInstance() {
        // Double-checked locking creates the instance at most once; the unsynchronised first test
        // skips the lock after creation.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }
}
