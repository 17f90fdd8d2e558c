package unnamed;

/**
 * Builds the route settings from the platform codec and the settings store.
 */
public final class SharedServiceProvider implements ScreenFactory2 {
    private static ScreenFactory2 instance = new SharedServiceProvider();

    public static ScreenFactory2 getInstance() {
        return instance;
    }

    private SharedServiceProvider() {
    }

    public final RouteData createScreen(Display2 host) {
        return new RouteData(host.getResources(), host.getInput());
    }
}
