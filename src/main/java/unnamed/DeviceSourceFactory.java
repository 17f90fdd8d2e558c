package unnamed;

/**
 * The default location source: the device's JSR-179 provider (CriteriaProvider). CriteriaProvider
 * is touched only inside create(), so a device without JSR-179 never loads it unless asked.
 */
public final class DeviceSourceFactory extends LocationSourceFactory {
    private static LocationSourceFactory instance = new DeviceSourceFactory();

    public static LocationSourceFactory getInstance() {
        return instance;
    }

    private DeviceSourceFactory() {
    }

    /**
     * pool and buffer are not passed on; only codec, runner and context reach CriteriaProvider.
     */
    protected final LocationSource create(ThreadPool pool, Codec codec, TaskRunner runner, SuggestionContext context, Buffer buffer) {
        return new CriteriaProvider(codec, runner, context);
    }
}
