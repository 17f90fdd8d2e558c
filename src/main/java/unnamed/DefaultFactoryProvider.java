package unnamed;

/**
 * Makes the parts of a route: routes, steps and polylines.
 */
public final class DefaultFactoryProvider implements RouteFactory {
    private static RouteFactory instance = new DefaultFactoryProvider();

    public static RouteFactory getInstance() {
        return instance;
    }

    private DefaultFactoryProvider() {
    }

    public final Route createResourceStore() {
        return new DefaultRoute();
    }

    /**
     * A route of one step whose segment keys are the int32 LE values of rows.
     */
    public final Route loadFrames(byte[] rows, Codec codec) {
        RouteStep step = createRouteData();
        int[] values = new int[rows.length >> 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = codec.readIntLE(rows, i << 2);
        }
        step.setSegmentKeys(values);
        Route route = createResourceStore();
        route.setSteps(new RouteStep[] {step});
        return route;
    }

    public final ConfigData createConfigData() {
        return new Polyline();
    }

    public final RouteStep createRouteData() {
        return new RouteStep();
    }
}
