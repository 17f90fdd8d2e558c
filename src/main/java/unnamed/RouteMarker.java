package unnamed;

/**
 * Form item that adds route highlighting and numbered waypoint labels to a Pen, and can centre the
 * view on the route.
 */
public final class RouteMarker extends FormItem {
    private Route routeStore;
    private boolean placeLabel;


    protected RouteMarker(final MapView lifecycleHandler, final ResourceBundle storage, final ObjectFactory chunkCache, final ItemContext itemContext, final SessionManager serverScheme, final Route routeStore, final boolean placeLabel) {
        super(111, -1, 0, lifecycleHandler, storage, chunkCache, itemContext, serverScheme);
        this.routeStore = routeStore;
        this.placeLabel = placeLabel;
    }

    public final void addToMap(Pen pen) {
        if (this.routeStore != null) {
            final RouteHighlighter routeHighlighter = new RouteHighlighter(this.routeStore, this.lifecycleHandler, this.serviceLocator);
            Services.getInstance().getEventQueue();
            pen.addOverlay(routeHighlighter);
            // Centres on the midpoint of table rows 0 and 2. For example, (10,20) and (30,60) give
            // (20,40).
            if (this.placeLabel) {
                int[][] table;
                final int n = (table = this.routeStore.getBounds())[0][0];
                final int n2 = table[0][1];
                final int n3 = table[2][0];
                final int n4 = table[2][1];
                final int[] array = {(n + n3) / 2, (n2 + n4) / 2};
                final int labelOffset = this.findLabelOffset(this.routeStore, array);
                pen.setCenterX(array[0]);
                pen.setCenterY(array[1]);
                pen.setZoom(labelOffset);
            }


            // Each route item gets a label numbered from 1 at its first point; the last item also
            // gets one more label at its final point.
            for (int n6 = 0; n6 < this.routeStore.getStepCount(); ++n6) {
                final RouteStep item;
                if ((item = this.routeStore.getStep(n6)) != null && item.getSegmentCount() > 0) {
                    if (item.getSegment(0) != null) {
                        final int x = item.getSegment(0).getX(0);
                        final int y = item.getSegment(0).getY(0);
                        pen.addOverlay(new CounterLabel(x, y, n6 + 1, this.serviceLocator));
                    }
                    if (n6 == this.routeStore.getStepCount() - 1 && item.getSegment(item.getSegmentCount() - 1) != null) {
                        final ConfigData mappingParser = item.getSegment(item.getSegmentCount() - 1);
                        final int x2 = mappingParser.getX(mappingParser.getCount() - 1);
                        final int y2 = mappingParser.getY(mappingParser.getCount() - 1);
                        pen.addOverlay(new CounterLabel(x2, y2, n6 + 2, this.serviceLocator));
                    }
                }
            }
        }
    }

    public final void onChange() {
    }


    /**
     * Returns the value from levelAt for the first level, starting at 0, whose viewport spans more
     * than the route's converted extent on both axes, or the last level otherwise.
     */
    private int findLabelOffset(final Route resourceStore, final int[] array) {
        int n5 = 0;
        final int[][] table;
        final int n = (table = resourceStore.getBounds())[0][0];
        final int n2 = table[0][1];
        final int n3 = table[2][0];
        final int n4 = table[2][1];
        final ScreenMetrics metrics;
        final int n6 = (metrics = this.lifecycleHandler.getProjection()).getBaseline(n2);
        final int e = metrics.getDescent(n);
        final int e2 = metrics.getBaseline(n4);
        final int e3 = metrics.getDescent(n3);
        int width = this.lifecycleHandler.getMapView().getWidth();
        int height = this.lifecycleHandler.getMapView().getHeight();
        // A viewport with zero size falls back to the sequence control's dimensions.
        if (width == 0 || height == 0) {
            width = this.lifecycleHandler.getHeadingTransform().getViewWidth();
            height = this.lifecycleHandler.getHeadingTransform().getViewHeight();
        }
        final int abs = Math.abs(n6 - e2);
        final int abs2 = Math.abs(e - e3);
        final SequenceControl control = this.lifecycleHandler.getHeadingTransform();
        final Object lock = this.lifecycleHandler.getMapView().getLock();
        // The control level is set to 0 for the conversions and restored before leaving, all under
        // the viewport lock so other users never see the temporary level.
        synchronized (lock) {
            final int c = control.getRotation();
            control.setRotation(0);
            final int c2 = metrics.getBaseline(array[1]);
            final int e4 = metrics.getDescent(array[0]);

            // step through the levels until the view spans more than the route's bounds
            while (n5 < metrics.getLineHeight() - 1) {
                final int[] array2 = {0, 0};
                final int[] array3 = {width, height};
                control.toWorldAt(array2, n5, c2, e4);
                control.toWorldAt(array3, n5, c2, e4);
                final int abs3 = Math.abs(array3[1] - array2[1]);
                final int abs4 = Math.abs(array3[0] - array2[0]);
                if (abs3 > abs && abs4 > abs2) {
                    break;
                }
                ++n5;
            }
            control.setRotation(c);
        }
        return this.lifecycleHandler.getProjection().getCharWidth(n5);
    }
}
