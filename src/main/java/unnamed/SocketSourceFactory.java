/*
 * Provides one shared factory instance whose create hook returns a SocketFetcher over the given
 * pool, codec, runner and context.
 */
package unnamed;

public final class SocketSourceFactory extends LocationSourceFactory {
    /**
     * Lazily created with double-checked locking on lock. The field is not volatile.
     */
    private static LocationSourceFactory instance;
    private static Object lock = new Object();

    public static LocationSourceFactory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second check under the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new SocketSourceFactory();
                }
            }
        }

        return instance;
    }

    protected final LocationSource create(ThreadPool pool, Codec codec,
                                          TaskRunner runner, SuggestionContext context, Buffer buffer) {
        return new SocketFetcher(pool, codec, runner, context);
    }
}
