package unnamed;

public final class DefaultFactory2 extends CachedProvider {
    /**
     * Lazily created with double-checked locking on lock3. The field is not volatile.
     */
    private static CachedProvider instance;
    private static Object lock3 = new Object();

    public static CachedProvider getInstance() {
        if (instance == null) {
            synchronized (lock3) {
                if (instance == null) {
                    instance = new DefaultFactory2();
                }
            }
        }

        return instance;
    }

    protected final EventQueueBase create(ThreadPool workerPool, Codec codec,
                                          TaskRunner listener, SuggestionContext sessionManager, Buffer AchievementData) {
        // The Buffer argument is not used.
        return new SocketFetcher(workerPool, codec, listener, sessionManager);
    }
}
