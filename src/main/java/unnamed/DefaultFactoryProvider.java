package unnamed;

/**
 * Makes the parts of a route: routes, steps and polylines.
 */
public final class DefaultFactoryProvider implements PlatformServices {
    private static PlatformServices instance = new DefaultFactoryProvider();

    public static PlatformServices getInstance() {
        return instance;
    }

    private DefaultFactoryProvider() {
    }

    public final ResourceStore createResourceStore() {
        return new DefaultResourceStore();
    }

    /**
     * A route of one step whose segment keys are the int32 LE values of rows.
     */
    public final ResourceStore loadFrames(byte[] rows, Codec codec) {
        RouteData3 step = createRouteData();
        int[] values = new int[rows.length >> 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = codec.readSegment(rows, i << 2);
        }
        step.setValues(values);
        ResourceStore route = createResourceStore();
        route.setItems(new RouteData3[] {step});
        return route;
    }

    public final ConfigData createConfigData() {
        return new Polyline();
    }

    public final RouteData3 createRouteData() {
        return new RouteData3();
    }
}
