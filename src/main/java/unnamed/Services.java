package unnamed;

/**
 * Single shared hub that hands out platform services, creating the heavier ones lazily.
 */
public final class Services implements ValueSource, ServiceRegistry {
    private Codec cachedResources;
    private LocationSource palette;
    private SessionManager displayManager;
    private RouteData screenManager;
    private static ServiceRegistry instance = new Services();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    private Services() {
    }

    public final CacheRecordFactory getStorage() {
        return ServiceLocator.getRouteService();
    }

    public final RequestScheduler getSoundSystem() {
        return ServerConfig.getService();
    }

    public final ContextStore getInput() {
        return ServiceLocator.getSession();
    }

    public final Transport getPlatform() {
        return ServiceLocator.getLocationService();
    }

    /**
     * Double-checked lazy creation under the shared lock so concurrent callers build the codec
     * only once.
     */
    public final Codec getResources() {
        if (cachedResources == null) {
            synchronized (ServiceLocator.lock) {
                if (cachedResources == null) {
                    cachedResources = ServiceLocator.getLocationService().getCodec();
                }
            }
        }
        return cachedResources;
    }

    public final LocationSource getTheme() {
        if (palette == null) {
            synchronized (ServiceLocator.lock) {
                if (palette == null) {
                    LocationSourceFactory storage = Globals.current.gpsSource;
                    if (storage == null) {
                        storage = FixedSourceFactory.getInstance();
                    }
                    // The palette is published only after setPosition runs, so other threads never
                    // see it half set up.
                    LocationSource chosenPalette = storage.getOrCreate(ThreadPools.getPool(3), getResources(), this);
                    chosenPalette.setPosition(3737501, -12199770);
                    palette = chosenPalette;
                }
            }
        }
        return palette;
    }

    public final ScreenMetrics getScreen() {
        return getDisplay().getContext();
    }

    public final SessionManager getDisplay() {
        if (displayManager == null) {
            synchronized (ServiceLocator.lock) {
                if (displayManager == null) {
                    ObjectFactory assetLoader = ServiceLocator.getRequestQueue();
                    Transport plat = ServiceLocator.getLocationService();
                    ConnectionInfo shim = ServerConfig.getSession();
                    SessionManager dm = ServiceLocator.getAudio().createScreen(shim, plat, ServerConfig.getService(), assetLoader, assetLoader.getFont(), this);
                    dm.setListener(Globals.current.createLocationProvider());
                    // Assigned last so a configure failure leaves the field null and the next call
                    // tries again.
                    displayManager = dm;
                }
            }
        }
        return displayManager;
    }

    public final RouteData getScreenManager() {
        if (screenManager == null) {
            synchronized (ServiceLocator.lock) {
                if (screenManager == null) {
                    screenManager = SharedServiceProvider.getInstance().createScreen(this);
                }
            }
        }
        return screenManager;
    }

    public final TaskRunner getRenderer() {
        return ServiceLocator.getNetwork();
    }

    /**
     * Always returns null; the lock is only taken and released.
     */
    public final SuggestionContext getLock() {
        synchronized (ServiceLocator.lock) {
        }
        return null;
    }

    public final RecordFactory getNetwork() {
        return ServiceLocator.getMapService();
    }

    public final RouteFactory getFonts() {
        return DefaultFactoryProvider.getInstance();
    }

    public final RequestBuilder getAudio() {
        return ServiceLocator.getTimer();
    }

    public final ItemFactory getGraphics() {
        return ServiceLocator.getDataStore();
    }

    public final Buffer getEventQueue() {
        return ServiceLocator.getStorage();
    }

    public final ResourceBundle getImages() {
        return ModuleRegistry.getOrCreate(ModuleRegistry.locale, 2);
    }

    public final ValueTable getValue() {
        return ServiceLocator.getTimer().getInstance(ServiceLocator.getLocationService());
    }
}
