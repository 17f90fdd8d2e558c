/*
 * A full-size widget that draws nothing itself and hands its graphics context, its size and any
 * unhandled input to a MapView, registering with the view again whenever it gains focus. Input
 * goes first to BaseWidget handling, then to the key handler, then to the view. The MapState is
 * only stored and returned here.
 */
package unnamed;

public final class Panel extends BaseWidget implements Widget, Refreshable {
    private MapView mapView;
    private MapState map;

    /**
     * Registers this panel as the command listener on the sink; onFocus registers it again.
     */
    public Panel(ObjectFactory factory, MapView view) {
        super(10001, factory);
        this.mapView = view;
        this.mapView.setPanel(this);
    }

    public final void onFocus() {
        this.mapView.setPanel(this);
        super.onFocus();
    }

    public final void paint(GraphicsContext g, boolean checkFocus) {
        this.mapView.setCanvas(g);
    }

    public final boolean handleEvent(InputEvent event) {
        boolean result = super.handleEvent(event);
        if (!result) {
            // The payload is swapped to this panel for the key handler and restored afterwards, so
            // the caller's event is unchanged; type 52 skips the handler and goes straight to the
            // view.
            if (event.type != 52 && this.keyHandler != null) {
                Object oldSource = event.payload;
                event.payload = this;
                result = this.keyHandler.accept(event);
                event.payload = oldSource;
            }
            if (!result) {
                return this.mapView.handleKey(event);
            }
        }
        return result;
    }

    public final int getPreferredHeight() {
        return Integer.MAX_VALUE;
    }

    public final int getPreferredWidth() {
        return Integer.MAX_VALUE;
    }

    public final void setWidth(int newWidth) {
        // Only real changes reach the view, so repeated layout passes with the same size do not
        // resize it.
        if (this.width != newWidth) {
            super.setWidth(newWidth);
            this.mapView.setViewWidth(newWidth);
        }
    }

    public final void setHeight(int newHeight) {
        if (this.height != newHeight) {
            super.setHeight(newHeight);
            this.mapView.setViewHeight(newHeight);
        }
    }

    public final void refresh() {
        WidgetScreen screen = this.getScreen();
        // Focus is not taken while a popup is open.
        if (screen != null && !screen.hasPopup()) {
            screen.requestFocus();
        }
    }

    public final MapState getMap() {
        return this.map;
    }

    public final void setMap(MapState newMap) {
        this.map = newMap;
    }
}
