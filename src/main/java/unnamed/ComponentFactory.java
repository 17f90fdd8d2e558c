package unnamed;

/**
 * Creates every screen together with the view builder it drives. The root and the start-up screen
 * exist once.
 */
public final class ComponentFactory implements ScreenFactory {
    private static ComponentFactory instance;

    private UpdateCheckScreen root;

    private LoadingScreen canvas;

    public static synchronized ScreenFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public final synchronized UpdateCheckScreen getRoot() {
        if (root == null) {
            root = new UpdateCheckScreen(new MainViewBuilder());
        }
        return root;
    }

    public final synchronized LoadingScreen getCanvas() {
        if (canvas == null) {
            canvas = new LoadingScreen(new MainViewBuilder());
        }
        return canvas;
    }

    public final MapMenuScreen createHome(Screen parentScreen) {
        return new MapMenuScreen(parentScreen);
    }

    public final DirectionsScreen createMenu(Screen parentScreen) {
        return new DirectionsScreen(parentScreen, new RouteScreen());
    }

    public final SearchScreen createDialog(Screen screen) {
        return new SearchScreen(screen, new FindBusinessScreen());
    }

    public final SettingsScreen createList(Screen screen) {
        return new SettingsScreen(screen, new RoutePreferencesScreen());
    }

    public final AddressListScreen createForm(Screen screen) {
        return new AddressListScreen(screen, new FavoritesController());
    }
}
