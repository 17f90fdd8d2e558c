package unnamed;

/**
 * Makes the parts of a route: routes, steps and polylines.
 */
public final class DefaultFactoryProvider implements RouteFactory {
    /**
     * Built eagerly on class load; the private constructor keeps this the only instance the class
     * makes.
     */
    private static RouteFactory instance = new DefaultFactoryProvider();

    public static RouteFactory getInstance() {
        return instance;
    }

    private DefaultFactoryProvider() {
    }

    public final Route createRoute() {
        return new DefaultRoute();
    }

    /**
     * A route of one step whose segment keys are the int32 LE values of rows.
     */
    public final Route createSingleStepRoute(byte[] rows, Codec codec) {
        RouteStep step = createRouteStep();
        // The shift drops a trailing 1 to 3 bytes. For example, 10 bytes give 2 keys, read at
        // offsets 0 and 4.
        int[] values = new int[rows.length >> 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = codec.readIntLE(rows, i << 2);
        }
        step.setSegmentKeys(values);
        Route route = createRoute();
        route.setSteps(new RouteStep[] {step});
        return route;
    }

    public final ConfigData createPolyline() {
        return new Polyline();
    }

    public final RouteStep createRouteStep() {
        return new RouteStep();
    }
}
