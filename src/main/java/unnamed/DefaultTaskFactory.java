package unnamed;

/**
 * The default location source: the device's JSR-179 provider (CriteriaProvider). CriteriaProvider
 * is touched only inside create(), so a device without JSR-179 never loads it unless asked.
 */
public final class DefaultTaskFactory extends CachedProvider {
    private static CachedProvider instance = new DefaultTaskFactory();

    public static CachedProvider getInstance() {
        return instance;
    }

    private DefaultTaskFactory() {
    }

    protected final EventQueueBase create(ThreadPool pool, Codec codec, TaskRunner runner, SuggestionContext context, Buffer buffer) {
        return new CriteriaProvider(codec, runner, context);
    }
}
