package unnamed;

/**
 * Base of the location source factories (GPS-Source): builds the source once and hands the same
 * one out afterwards.
 */
public abstract class LocationSourceFactory {
    private LocationSource source;

    /**
     * Returns a new, empty location sample.
     */
    public static LocationFix createSample() {
        return new SignalRecord();
    }

    /**
     * Synchronized so concurrent first calls still build only one source.
     */
    public final synchronized LocationSource getOrCreate(ThreadPool pool, Codec codec, ServiceRegistry host) {
        if (this.source == null) {
            // host and the other arguments are read only on the first call; later calls ignore
            // them.
            this.source = create(pool, codec, host.getTaskRunner(), host.getSuggestionContext(), host.getEventQueue());
        }
        return this.source;
    }

    protected abstract LocationSource create(ThreadPool pool, Codec codec, TaskRunner runner, SuggestionContext context, Buffer buffer);
}
