package unnamed;

/**
 * Builds the route settings from the platform codec and the settings store.
 */
public final class SharedServiceProvider implements RouteDataFactory {
    private static RouteDataFactory instance = new SharedServiceProvider();

    public static RouteDataFactory getInstance() {
        return instance;
    }

    private SharedServiceProvider() {
    }

    /**
     * Each call builds a new RouteData; only the factory itself is a single shared instance.
     */
    public final RouteData createRouteData(ServiceRegistry host) {
        return new RouteData(host.getCodec(), host.getContextStore());
    }
}
