package unnamed;

/**
 * Creates every screen together with the view builder it drives. The root and the start-up screen
 * exist once.
 */
public final class ComponentFactory implements ScreenFactory {
    private static ComponentFactory instance;

    private UpdateCheckScreen updateCheckScreen;

    private LoadingScreen loadingScreen;

    /**
     * The class lock makes concurrent first calls share a single instance.
     */
    public static synchronized ScreenFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public final synchronized UpdateCheckScreen getUpdateCheckScreen() {
        if (updateCheckScreen == null) {
            // This screen and the loading screen are each built once per factory, each with its
            // own MainViewBuilder. The create methods below build a new screen on every call.
            updateCheckScreen = new UpdateCheckScreen(new MainViewBuilder());
        }
        return updateCheckScreen;
    }

    public final synchronized LoadingScreen getLoadingScreen() {
        if (loadingScreen == null) {
            loadingScreen = new LoadingScreen(new MainViewBuilder());
        }
        return loadingScreen;
    }

    public final MapMenuScreen createMapMenuScreen(Screen parent) {
        return new MapMenuScreen(parent);
    }

    public final DirectionsScreen createDirectionsScreen(Screen parent) {
        return new DirectionsScreen(parent, new RouteScreen());
    }

    public final SearchScreen createSearchScreen(Screen parent) {
        return new SearchScreen(parent, new FindBusinessScreen());
    }

    public final SettingsScreen createSettingsScreen(Screen parent) {
        return new SettingsScreen(parent, new RoutePreferencesScreen());
    }

    public final AddressListScreen createAddressListScreen(Screen parent) {
        return new AddressListScreen(parent, new FavoritesController());
    }
}
