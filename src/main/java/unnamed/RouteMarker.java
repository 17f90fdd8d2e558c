/*
 * Adds a route's highlight overlay and numbered point labels to a MapState. When fitView was
 * given, it also sets the map centre to the midpoint of the route's bounds and a zoom at which the
 * whole route fits. findFitZoom searches projection levels while holding the map view's lock, with
 * the transform's rotation cleared until the search ends.
 */
package unnamed;

/**
 * Form item that adds route highlighting and numbered waypoint labels to a MapState, and can centre the
 * view on the route.
 */
public final class RouteMarker extends FormItem {
    private Route route;
    /**
     * When true, addToMap also sets centre and zoom.
     */
    private boolean fitToRoute;


    protected RouteMarker(final MapView lifecycleHandler, final ResourceBundle storage, final ObjectFactory chunkCache, final ItemContext itemContext, final SessionManager serverScheme, final Route shownRoute, final boolean fitView) {
        super(111, -1, 0, lifecycleHandler, storage, chunkCache, itemContext, serverScheme);
        this.route = shownRoute;
        this.fitToRoute = fitView;
    }

    public final void addToMap(MapState pen) {
        if (this.route != null) {
            final RouteHighlighter routeHighlighter = new RouteHighlighter(this.route, this.lifecycleHandler, this.serviceLocator);
            Services.getInstance().getEventQueue();
            pen.addOverlay(routeHighlighter);
            if (this.fitToRoute) {
                int[][] table;
                // Rows 0 and 2 of the bounds table serve as opposite corners, each a latitude then
                // longitude pair; corners (10, 20) and (30, 60) give centre (20, 40).
                final int lat1 = (table = this.route.getBounds())[0][0];
                final int lon1 = table[0][1];
                final int lat2 = table[2][0];
                final int lon2 = table[2][1];
                final int[] center = {(lat1 + lat2) / 2, (lon1 + lon2) / 2};
                final int zoom = this.findFitZoom(this.route, center);
                pen.setCenterX(center[0]);
                pen.setCenterY(center[1]);
                pen.setZoom(zoom);
            }


            // Each step with segments gets its 1-based number at the first point of its first
            // segment, and the last step also gets the next number at the last point of its last
            // segment; three steps give labels 1 to 4.
            for (int i = 0; i < this.route.getStepCount(); ++i) {
                final RouteStep item;
                if ((item = this.route.getStep(i)) != null && item.getSegmentCount() > 0) {
                    if (item.getSegment(0) != null) {
                        final int x = item.getSegment(0).getX(0);
                        final int y = item.getSegment(0).getY(0);
                        pen.addOverlay(new CounterLabel(x, y, i + 1, this.serviceLocator));
                    }
                    if (i == this.route.getStepCount() - 1 && item.getSegment(item.getSegmentCount() - 1) != null) {
                        final ConfigData lastSegment = item.getSegment(item.getSegmentCount() - 1);
                        final int x2 = lastSegment.getX(lastSegment.getCount() - 1);
                        final int y2 = lastSegment.getY(lastSegment.getCount() - 1);
                        pen.addOverlay(new CounterLabel(x2, y2, i + 2, this.serviceLocator));
                    }
                }
            }
        }
    }

    public final void onChange() {
    }


    private int findFitZoom(final Route fitRoute, final int[] center) {
        int fitLevel = 0;
        final int[][] table;
        final int lat1 = (table = fitRoute.getBounds())[0][0];
        final int lon1 = table[0][1];
        final int lat2 = table[2][0];
        final int lon2 = table[2][1];
        final Projection metrics;
        final int worldLon1 = (metrics = this.lifecycleHandler.getProjection()).lonToWorldX(lon1);
        final int worldLat1 = metrics.latToWorldY(lat1);
        final int worldLon2 = metrics.lonToWorldX(lon2);
        final int worldLat2 = metrics.latToWorldY(lat2);
        int width = this.lifecycleHandler.getMapView().getWidth();
        int height = this.lifecycleHandler.getMapView().getHeight();
        // A map view with zero width or height falls back to the heading transform's view size.
        if (width == 0 || height == 0) {
            width = this.lifecycleHandler.getHeadingTransform().getViewWidth();
            height = this.lifecycleHandler.getHeadingTransform().getViewHeight();
        }
        final int routeLonSpan = Math.abs(worldLon1 - worldLon2);
        final int routeLatSpan = Math.abs(worldLat1 - worldLat2);
        final MapTransform control = this.lifecycleHandler.getHeadingTransform();
        final Object lock = this.lifecycleHandler.getMapView().getLock();
        synchronized (lock) {
            // Rotation is set to 0 while corners are mapped so the spans are measured
            // axis-aligned, then restored, all while holding the map view's lock.
            final int savedRotation = control.getRotation();
            control.setRotation(0);
            final int worldCenterLon = metrics.lonToWorldX(center[1]);
            final int worldCenterLat = metrics.latToWorldY(center[0]);

            // step through the levels until the view spans more than the route's bounds
            while (fitLevel < metrics.getLevelCount() - 1) {
                final int[] corner1 = {0, 0};
                final int[] corner2 = {width, height};
                control.toWorldAt(corner1, fitLevel, worldCenterLon, worldCenterLat);
                control.toWorldAt(corner2, fitLevel, worldCenterLon, worldCenterLat);
                final int viewLonSpan = Math.abs(corner2[1] - corner1[1]);
                final int viewLatSpan = Math.abs(corner2[0] - corner1[0]);
                if (viewLonSpan > routeLonSpan && viewLatSpan > routeLatSpan) {
                    break;
                }
                ++fitLevel;
            }
            control.setRotation(savedRotation);
        }
        // The result is the projection's scale for the chosen level, not the level index; if no
        // earlier level fits, the last level is used.
        return this.lifecycleHandler.getProjection().getLevelScale(fitLevel);
    }
}
