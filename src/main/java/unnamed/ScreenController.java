package unnamed;

import java.util.Vector;

/**
 * Builds the map screen: a MapState centred on the given place with the items' cells, the map panel
 * over the session's map view with the items' commands, and the key handler that offers events to
 * the items before the map screen.
 */
public final class ScreenController implements InputHandler {
    private UiFactory factory;
    private SessionManager session;
    private StubScreen host;
    private Vector items;
    private InputHandler owner;
    private WidgetScreen screen;

    /**
     * views and bundle are not kept.
     */
    public ScreenController(UiFactory factory, MapSessionFactory views, SessionManager session, ResourceBundle bundle, StubScreen host) {
        this.factory = factory;
        this.session = session;
        this.host = host;
    }

    /**
     * Shows the map at lat/lon (1e-5 degrees) and the given level; items may move the centre and
     * the level when they add their cells.
     */
    public final void start(int lat, int lon, Vector items, ScreenHistory history, InputHandler owner, int delay, int level, String title) {
        this.items = items;
        this.owner = owner;
        MapState pen = new MapState();
        pen.setCenterX(lat);
        pen.setCenterY(lon);
        pen.setZoom(this.session.getProjection().getLevelScale(level));
        // One list per command kind. getKind must return 0, 1 or 2, or the array index throws.
        Vector[] menus = new Vector[]{new Vector(), new Vector(), new Vector()};
        // The panel is made first: it becomes the map view's listener, whose size items read.
        Widget panel = (Widget) this.factory.createMapPanel(this.session.getMapView());
        panel.setKeyHandler(this);
        for (int i = 0; i < items.size(); i++) {
            Handler item = (Handler) items.elementAt(i);
            // Items run in list order on the same pen, so a later item's centre or zoom overrides
            // an earlier one.
            item.addToMap(pen);
            MenuCommand command;
            if ((command = item.getCommand()) != null) {
                menus[command.getKind()].addElement(command);
            }
        }
        for (int group = 0; group < menus.length; group++) {
            if (menus[group].size() > 0) {
                MenuCommand[] menu = new MenuCommand[menus[group].size()];
                menus[group].copyInto(menu);
                // Empty groups get no setMenu call.
                panel.setMenu(menu, group);
            }
        }
        this.screen = this.factory.createScreen(10001);
        this.screen.getContent().addChild(panel);
        this.screen.setDefaultHandler(this.host);
        // The pen is connected only after every item has added its overlays.
        this.session.connect(pen);
        history.offer(this.screen);
        Screen.restoreHistory();
    }

    /**
     * Redraws the whole map screen after a zoom change.
     */
    public final void refresh(int level) {
        // Before start there is no screen, so this does nothing. level is not used.
        if (this.screen != null) {
            this.screen.markDirty();
        }
    }

    /**
     * Pointer events go to the items' handlePointer, all others to accepts; what no item takes goes
     * to the map screen.
     */
    public final boolean accept(InputEvent event) {
        // Needs start to have run, since items and owner are set there. The first item in list
        // order that takes the event wins.
        for (int i = 0; i < this.items.size(); i++) {
            Handler item = (Handler) this.items.elementAt(i);
            if (event.getType() == 11 ? item.handlePointer(event) : item.accepts(event)) {
                return true;
            }
        }
        return this.owner.accept(event);
    }
}
