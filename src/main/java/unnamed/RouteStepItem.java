package unnamed;

/**
 * Route step view: centres the map on the start of step N (1 is the start, the last is the
 * arrival), fits the step on screen, marks it with a pin, and moves to the previous or next step
 * with '*' and '#'.
 */
public final class RouteStepItem extends FormItem {
    MapOverlay pin;
    private Route route;
    private int step;
    private NavigationBar navigation;
    private InputEvent lastEvent;

    /**
     * from and to are not kept. The step is range-checked only in showStep.
     */
    public RouteStepItem(MapView parentScreen, ResourceBundle bundle, ObjectFactory serviceLocator, ItemContext commandListener, SessionManager lifecycleHandler, Route route, int step, PlaceResult from, PlaceResult to) {
        super(-1, -1, 0, parentScreen, bundle, serviceLocator, commandListener, lifecycleHandler);
        this.route = route;
        this.step = step;
    }

    public final void addToMap(MapState pen) {
        // With no steps nothing is added. navigation stays null, so accepts declines every event.
        if (this.route == null || this.route.getStepCount() == 0) {
            return;
        }
        this.pin = new BundleIcon(0, 0, this.serviceLocator, this.bundle);
        pen.addOverlay(this.pin);
        this.navigation = new NavigationBar(this.serviceLocator, this.bundle);
        pen.addOverlay(this.navigation);
        showStep(pen);
    }

    /**
     * Puts the pin and the pen centre on the step's point and picks the closest level at which the
     * whole step fits around it.
     */
    private void showStep(MapState pen) {
        int count = this.route.getStepCount();
        // Steps run from 1 to count + 1. count + 1 is the arrival and uses the final point of the
        // last RouteStep.
        if (this.step < 1) {
            this.step = 1;
        }
        if (this.step > count + 1) {
            this.step = count + 1;
        }
        RouteStep item = this.route.getStep(this.step <= count ? this.step - 1 : count - 1);
        ConfigData segment;
        int lat;
        int lon;
        if (this.step <= count) {
            segment = item.getSegment(0);
            lat = segment.getX(0);
            lon = segment.getY(0);
        } else {
            segment = item.getSegment(item.getSegmentCount() - 1);
            lat = segment.getX(segment.getCount() - 1);
            lon = segment.getY(segment.getCount() - 1);
        }
        this.pin.mapX = lat;
        this.pin.mapY = lon;
        Projection metrics = this.lifecycleHandler.getProjection();
        HeadingTransform tracker = this.lifecycleHandler.getHeadingTransform();
        int level = 0;
        if (item.bounds != null) {
            // Height and width of the step's box in world units, taken from corner rows 0 and 2.
            int height = Math.abs(metrics.latToWorldY(item.bounds[0][0]) - metrics.latToWorldY(item.bounds[2][0]));
            int width = Math.abs(metrics.lonToWorldX(item.bounds[0][1]) - metrics.lonToWorldX(item.bounds[2][1]));
            // Each level halves the extent. The loop stops at the first level where the box fits
            // within half the view, or at the last level. Example: width 1000 in a view 240 wide
            // gives 1000, 500, 250, 125, 62, so level 4.
            while (level < metrics.getLevelCount() - 1 && ((width >> level) > tracker.getViewWidth() / 2 || (height >> level) > tracker.getViewHeight() / 2)) {
                level++;
            }
        }
        pen.setCenterX(lat);
        pen.setCenterY(lon);
        pen.setZoom(metrics.getLevelScale(level));
        this.navigation.setPrevEnabled(this.step > 1);
        // Next stays enabled through the last step, so the arrival can be reached.
        this.navigation.setNextEnabled(this.step <= count);
    }

    public final boolean accepts(InputEvent event) {
        // Only type 2 events count. The same event object is ignored on a second delivery, so it
        // moves at most one step.
        if (event != this.lastEvent && event.getType() == 2 && this.navigation != null) {
            int next = this.step;
            // -20 goes back one step and -19 goes forward. Any other code leaves next unchanged,
            // and the event is declined.
            if (event.getEventY() == -20) {
                next--;
            } else if (event.getEventY() == -19) {
                next++;
            }
            if (next != this.step && next >= 1 && next <= this.route.getStepCount() + 1) {
                this.lastEvent = event;
                this.step = next;
                MapState pen;
                if ((pen = this.lifecycleHandler.getCurrentPen()) != null) {
                    showStep(pen);
                    // The pen is connected only after showStep has updated it.
                    this.lifecycleHandler.connect(pen);
                }
                return true;
            }
        }
        return false;
    }

    public final void onChange() {
    }
}
