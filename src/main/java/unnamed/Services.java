/*
 * A process-wide singleton that hands out shared services. Most getters forward to ServiceLocator,
 * ServerConfig or another provider on every call. The codec, location source, session manager and
 * route data are built once on first use, with double-checked locking on ServiceLocator.lock, and
 * kept in fields. The location source and the session are given this registry itself.
 */
package unnamed;

public final class Services implements ValueSource, ServiceRegistry {
    private Codec codec;
    private LocationSource locationSource;
    private SessionManager mapSession;
    private RouteData routeData;
    private static ServiceRegistry instance = new Services();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    private Services() {
    }

    public final PlaceResultFactory getPlaceResultFactory() {
        return ServiceLocator.getPlaceResultFactory();
    }

    public final RequestScheduler getRequestScheduler() {
        return ServerConfig.getScheduler();
    }

    public final ContextStore getContextStore() {
        return ServiceLocator.getContextStore();
    }

    public final Transport getTransport() {
        return ServiceLocator.getTransport();
    }

    public final Codec getCodec() {
        if (codec == null) {
            synchronized (ServiceLocator.lock) {
                if (codec == null) {
                    // The codec comes from the transport that exists at the time of the first call
                    // and is then kept.
                    codec = ServiceLocator.getTransport().getCodec();
                }
            }
        }
        return codec;
    }

    public final LocationSource getLocationSource() {
        if (locationSource == null) {
            synchronized (ServiceLocator.lock) {
                if (locationSource == null) {
                    LocationSourceFactory factory = Globals.current.gpsSource;
                    // When no GPS source factory is configured, the fixed source factory is used
                    // instead.
                    if (factory == null) {
                        factory = FixedSourceFactory.getInstance();
                    }
                    // The source is published only after setPosition runs, so other threads never
                    // see it half set up.
                    LocationSource source = factory.getOrCreate(ThreadPools.getPool(3), getCodec(), this);
                    // Every newly created source starts from the same built-in position.
                    source.setPosition(3737501, -12199770);
                    locationSource = source;
                }
            }
        }
        return locationSource;
    }

    public final Projection getScreenMetrics() {
        // This creates the session manager on the first call if it does not exist yet.
        return getSessionManager().getProjection();
    }

    public final SessionManager getSessionManager() {
        if (mapSession == null) {
            synchronized (ServiceLocator.lock) {
                if (mapSession == null) {
                    ObjectFactory uiFactory = ServiceLocator.getUiFactory();
                    Transport transport = ServiceLocator.getTransport();
                    ConnectionInfo server = ServerConfig.getServer();
                    // The session is built from the configured server, the shared transport and
                    // scheduler, the UI factory and its bundle, with this registry as its value
                    // source.
                    SessionManager session = ServiceLocator.getMapSessionFactory().createSession(server, transport, ServerConfig.getScheduler(), uiFactory, uiFactory.getBundle(), this);
                    session.setConfig(Globals.current.createTileConfig());
                    mapSession = session;
                }
            }
        }
        return mapSession;
    }

    public final RouteData getRouteData() {
        if (routeData == null) {
            synchronized (ServiceLocator.lock) {
                if (routeData == null) {
                    routeData = SharedServiceProvider.getInstance().createRouteData(this);
                }
            }
        }
        return routeData;
    }

    public final TaskRunner getTaskRunner() {
        return ServiceLocator.getTaskRunner();
    }

    public final SuggestionContext getSuggestionContext() {
        synchronized (ServiceLocator.lock) {
        }
        return null;
    }

    public final RecordFactory getRecordFactory() {
        return ServiceLocator.getRecordFactory();
    }

    public final RouteFactory getRouteFactory() {
        return DefaultFactoryProvider.getInstance();
    }

    public final RequestBuilder getRequestBuilder() {
        return ServiceLocator.getRequestBuilder();
    }

    public final ItemFactory getItemFactory() {
        return ServiceLocator.getItemFactory();
    }

    public final Buffer getEventQueue() {
        return ServiceLocator.getBuffer();
    }

    public final ResourceBundle getResourceBundle() {
        // The bundle is looked up through ModuleRegistry for the current locale on every call.
        return ModuleRegistry.getOrCreate(ModuleRegistry.locale, 2);
    }

    public final ValueTable getValue() {
        // The settings store is fetched from the request builder with the current transport on
        // every call.
        return ServiceLocator.getRequestBuilder().getSettingsStore(ServiceLocator.getTransport());
    }
}
