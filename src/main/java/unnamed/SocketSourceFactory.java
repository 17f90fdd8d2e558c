package unnamed;

public final class SocketSourceFactory extends LocationSourceFactory {
    /**
     * Lazily created with double-checked locking on lock3. The field is not volatile.
     */
    private static LocationSourceFactory instance;
    private static Object lock3 = new Object();

    public static LocationSourceFactory getInstance() {
        if (instance == null) {
            synchronized (lock3) {
                if (instance == null) {
                    instance = new SocketSourceFactory();
                }
            }
        }

        return instance;
    }

    protected final LocationSource create(ThreadPool workerPool, Codec codec,
                                          TaskRunner listener, SuggestionContext sessionManager, Buffer AchievementData) {
        // The Buffer argument is not used.
        return new SocketFetcher(workerPool, codec, listener, sessionManager);
    }
}
