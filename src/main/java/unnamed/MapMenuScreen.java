/*
 * Builds and runs a map screen whose overlay items and buttons depend on the mode number passed to
 * handleCommand: one place (modes 0 and 2), a paged list of results (1, and 5 with an optional
 * route), a whole route (3) or one route step (4). handleCommand collects the items and hands
 * them, with a start position, to a ScreenController. Each ActionButton is built with a command
 * code, and runCommand switches on those same codes to open other screens, notify the parent or
 * walk the history. accept handles the zoom picker popup that command 706 opens, moving the shared
 * SessionManager's pen to the chosen level. handleCommand must run before runCommand or accept,
 * since it sets mapState, screenBuilder, mode and the fields each mode uses.
 */
package unnamed;

import java.util.Vector;

public final class MapMenuScreen extends Screen implements InputHandler, ItemContext {
    /**
     * Initial map level handed to ScreenController.start.
     */
    private static int startLevel = 3;
    /**
     * Used only as the SessionManager retry count set in handleCommand.
     */
    private static int cellSize = 40;
    /**
     * Selectable zoom levels; the zoom list position is an index into this table, and the value is
     * passed to the projection's getLevelScale and to refresh.
     */
    private static int[] zoomSteps = {0, 1, 3, 4, 7, 8, 9, 10, 12, 13};
    private UiFactory uiFactory;
    private ResourceBundle bundle;
    /**
     * Created in handleCommand; start builds the map from the items, and accept calls refresh
     * after a zoom change.
     */
    private ScreenController screenBuilder;
    private MapSessionFactory sessionFactory;
    /**
     * Shared session from Services; supplies the map view, projection and current pen that every
     * item and the zoom logic use.
     */
    private SessionManager mapState;
    /**
     * Always 500 once handleCommand has run; passed on to start.
     */
    private int dataTimeout;
    /**
     * Also installed as host, so the popup hiding in accept goes through it.
     */
    private StubScreen stubHost;
    /**
     * Place from the PLACE argument; stays null when args or the key is absent, which leaves out
     * the 704 button and makes putSelected store null.
     */
    private PlaceResult mappedPlace = null;
    /**
     * Chooses the item set, what putSelected reads, how 705 behaves and which help text 1005
     * shows.
     */
    private int mode = 0;
    private Vector resultList;
    private int selectedIndex;
    private Route routeData;
    private PlaceResult endLocation;
    private PlaceResult startLocation;
    /**
     * Set only in mode 2 from the business description; read by command -203.
     */
    private String phoneNumber;
    /**
     * Built only in mode 4; command 705 reads its pin position.
     */
    private RouteStepItem routeStep;
    /**
     * Built only in modes 1 and 5; putSelected reads its cursor in those modes.
     */
    private PagedList pagedList;

    public MapMenuScreen(Screen parent) {
        super(parent, null);
        this.uiFactory = ServiceLocator.getUiFactory();
        this.bundle = ModuleRegistry.getOrCreate(ModuleRegistry.locale, 1);
    }

    /**
     * Must run once before the screen is used. Modes 1, 3, 4 and 5 read args without a null check,
     * so they need a non-null store; modes 0 and 2 accept null and then centre on the default
     * coordinates below.
     */
    public final void handleCommand(int mode, PropertyStore args) {
        this.mode = mode;
        this.dataTimeout = 500;
        // Fallback centre used when no place with an address is given; replaced by the address
        // coordinates when PlaceUtils.toAddress returns one.
        int lat = 3737890;
        int lon = -12201074;
        SearchEntry location = null;
        if (args != null) {
            this.mappedPlace = (PlaceResult) args.get(ArgumentKeys.PLACE);
            if (this.mappedPlace != null) {
                if ((location = PlaceUtils.toAddress(this.mappedPlace)) != null) {
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                }
                // Only mode 2 with a business gets a phone number, and that number enables the
                // call button further down.
                if (mode == 2 && (this.mappedPlace.getBusiness() != null)) {
                    this.phoneNumber = this.mappedPlace.getBusiness().getDescription();
                }
                // Every place shown on this map goes into Recent Searches (HistoryStore's
                // favorites) and is saved right away.
                HistoryStore.getInstance().addRecentPlace(this.mappedPlace);
                HistoryStore.getInstance().saveRecentPlaces();
            }
        }
        this.sessionFactory = PanelFactory.getInstance();
        MapSessionFactory sessionViews = ServiceLocator.getMapSessionFactory();
        SessionManager displaySession = Services.getInstance().getSessionManager();
        // host must point at the stub before accept's -202 case can hide popups through it.
        this.stubHost = new StubScreen();
        this.host = this.stubHost;
        this.stubHost.setNavigator(this);
        this.screenBuilder = new ScreenController(this.uiFactory, sessionViews, displaySession, this.bundle, this.stubHost);
        this.mapState = Services.getInstance().getSessionManager();
        this.mapState.setRetryCount(cellSize);
        Vector items = new Vector();
        ScaleBarFactory viewFactory = new ScaleBarFactory(this.uiFactory, this.bundle, this.mapState, Services.getInstance().getCodec());
        HistoryEntry current;
        // When the screen below is a WidgetScreen, the heading transform gets 90% of its size,
        // e.g. 240x320 becomes 216x288; otherwise the transform keeps whatever size it had.
        if ((current = peekHistory()) != null && current instanceof WidgetScreen) {
            this.mapState.getHeadingTransform().setViewWidth((((WidgetScreen) current).getWidth() * 9) / 10);
            this.mapState.getHeadingTransform().setViewHeight((((WidgetScreen) current).getHeight() * 9) / 10);
        }
        // The scale bar comes first; its flag is true when the distance units setting is 0.
        items.addElement(viewFactory.createScaleBar(RouteSettings.getInstance().getDistanceUnits() == 0, Theme.current.scaleBarX, Theme.current.scaleBarY, Theme.current.scaleBarLabelGap));
        // Mode 4 shows one route step: the RouteMarker flag is false here but true in mode 3, and
        // the step item starts at STEP_INDEX with the route endpoints.
        if (mode == 4) {
            this.routeData = (Route) args.get(ArgumentKeys.ROUTE_DATA);
            items.addElement(new RouteMarker(this.mapState.getMapView(), this.bundle, this.uiFactory, this, this.mapState, this.routeData, false));
            this.startLocation = (PlaceResult) args.get(ArgumentKeys.START_LOCATION);
            this.endLocation = (PlaceResult) args.get(ArgumentKeys.END_LOCATION);
            int stepIndex = args.getInt(ArgumentKeys.STEP_INDEX);
            this.routeStep = new RouteStepItem(this.mapState.getMapView(), this.bundle, this.uiFactory, this, this.mapState, this.routeData, stepIndex, this.startLocation, this.endLocation);
            items.addElement(this.routeStep);
            // 708 leaves all stacked map screens; 705 opens a search built on the step pin's
            // position.
            addButton(items, 102, 4052, 708);
            addButton(items, 106, 4056, 705);
        } else if (mode == 3) {
            this.routeData = (Route) args.get(ArgumentKeys.ROUTE_DATA);
            this.startLocation = (PlaceResult) args.get(ArgumentKeys.START_LOCATION);
            this.endLocation = (PlaceResult) args.get(ArgumentKeys.END_LOCATION);
            items.addElement(new RouteMarker(this.mapState.getMapView(), this.bundle, this.uiFactory, this, this.mapState, this.routeData, true));
            addButton(items, 102, 4052, 708);
            addButton(items, 116, 4062, 710);
            addButton(items, 117, 4063, 712);
        } else if (mode == 0 || mode == 2) {
            addButton(items, 103, 4053, 701);
            addButton(items, 106, 4056, 705);
            if (mode == 2 && (this.phoneNumber != null)) {
                // Only offered when mode 2 found a description to launch; the -203 command reads
                // that number.
                addButton(items, 104, 4054, -203);
            }
            if (this.mappedPlace != null) {
                addButton(items, 105, 4055, 704);
            }
            if (location != null) {
                items.addElement(new BundleIconItem(location.getLatitude(), location.getLongitude(), this.mapState.getMapView(), this.bundle, this.uiFactory, this, this.mapState));
            }
            // The ToggleInputHandler is left out only when the current-location feature is on and
            // this place is the current location.
            if (!CurrentLocation.enabled || !CurrentLocation.isCurrentLocation(this.mappedPlace)) {
                items.addElement(new ToggleInputHandler(this.mappedPlace, this.mapState.getMapView(), this.bundle, this.uiFactory, this, this.mapState));
            }
        } else if (mode == 1 || mode == 5) {
            this.resultList = (Vector) args.get(ArgumentKeys.RESULTS);
            this.selectedIndex = args.getInt(ArgumentKeys.SELECTED_INDEX);
            if (this.selectedIndex == -1) {
                this.selectedIndex = 0;
            }
            if (mode == 5) {
                this.routeData = (Route) args.get(ArgumentKeys.ROUTE_DATA);
                if (this.routeData != null) {
                    items.addElement(new RouteMarker(this.mapState.getMapView(), this.bundle, this.uiFactory, this, this.mapState, this.routeData, false));
                }
            }
            this.pagedList = new PagedList(this.resultList, this.selectedIndex, this.mapState.getMapView(), this.bundle, this.uiFactory, this, this.mapState);
            items.addElement(this.pagedList);
            // 709 goes back by one screen only.
            addButton(items, 4064, 4064, 709);
            // Buttons that act on the currently selected result
            Vector itemActions = new Vector();
            // Each of these buttons goes into items and also into the list's itemActions; the list
            // then starts with setChildrenVisible(false).
            itemActions.addElement(addButton(items, 4053, 4053, 701));
            itemActions.addElement(addButton(items, 4056, 4056, 705));
            itemActions.addElement(addButton(items, 4055, 4055, 704));
            this.pagedList.itemActions = itemActions;
            this.pagedList.setChildrenVisible(false);
        }
        // Buttons common to every mode: 1004 forwards 2002, 1005 shows the mode's help and -200
        // asks to exit (placement 2); 706 opens the zoom picker (placement 1).
        addButton(items, 107, 4057, 2, 1004);
        addButton(items, 108, 4058, 2, 1005);
        addButton(items, 109, 4059, 2, -200);
        addButton(items, 110, 4060, 1, 706);
        // Starts the map at lat/lon and startLevel with every collected item, passing the history
        // and this screen as well.
        this.screenBuilder.start(lat, lon, items, history, this, this.dataTimeout, startLevel, "");
    }

    /**
     * Ignores every event and reports it as unhandled.
     */
    public final boolean handleEvent(InputEvent event, PropertyStore args) {
        return false;
    }

    /**
     * Uses placement 0.
     */
    private Listener addButton(Vector items, int itemId, int labelId, int command) {
        return addButton(items, itemId, labelId, 0, command);
    }

    /**
     * Appends the button to items and returns it, so callers can keep it too, as the list modes
     * do.
     */
    private Listener addButton(Vector items, int itemId, int labelId, int placement, int command) {
        ActionButton button = new ActionButton(itemId, labelId, placement, command, this.mapState.getMapView(), this.bundle, this.uiFactory, this, this.mapState);
        items.addElement(button);
        return button;
    }

    /**
     * Only events of type 1 are handled, with getEventX as the command code; the method returns
     * false in every case.
     */
    public final boolean accept(InputEvent event) {
        if (event.getType() == 1) {
            switch (event.getEventX()) {
                case -202:
                    // -202 is the Back command of the zoom picker built by 706; the popup is
                    // hidden only if the target screen shows one.
                    if (((WidgetScreen) event.getTarget()).hasPopup()) {
                        this.host.hidePopup();
                    }
                    break;
                // Example: row 4 maps to zoomSteps[4] = 7, so the pen takes the projection scale
                // of level 7 and the controller refreshes at level 7.
                case 707: {
                    MapState pen = this.mapState.getCurrentPen();
                    Selectable selectable = (Selectable) event.getPayload();
                    // The selected row picks a zoom level; the pen is re-centred on the point under
                    // the view centre before it is reconnected.
                    int zoom = zoomSteps[selectable.getSelectedOption()];
                    int offsetX = this.mapState.getMapView().getCenterLatitude();
                    int offsetY = this.mapState.getMapView().getCenterLongitude();
                    pen.setZoom(this.mapState.getProjection().getLevelScale(zoom));
                    pen.setCenterX(offsetX);
                    pen.setCenterY(offsetY);
                    this.screenBuilder.refresh(zoom);
                    // connect runs last, so the session receives the pen with both its new zoom
                    // and its new centre.
                    this.mapState.connect(pen);
                    break;
                }
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * In list modes the place comes from the list cursor; an out-of-range cursor or empty list
     * puts nothing under the key. Other modes put mappedPlace, which may be null.
     */
    private void putSelected(PropertyStore args, Object key) {
        if (this.mode == 1 || this.mode == 5) {
            PagedList list = this.pagedList;
            // A negative cursor, a null item list or a cursor at or past the end yields null, e.g.
            // cursor 3 with 3 items.
            FeatureEntry entry = (list.cursor < 0 || list.items == null || list.cursor >= list.items.size()) ? null : (FeatureEntry) list.items.elementAt(list.cursor);
            if (entry != null) {
                args.put(key, PlaceUtils.newPlaceResult(entry, false));
            }
            return;
        }
        args.put(key, this.mappedPlace);
    }

    /**
     * Each case that returns fills a fresh PropertyStore for the next screen or parent; cases that
     * break, and unknown codes, do nothing further.
     */
    public final void runCommand(int command, Vector params) {
        PropertyStore args = new PropertyStore();
        switch (command) {
            case -203:
                // phoneNumber is null unless mode 2 found a business description; the button
                // carrying this code exists only then.
                PlaceUtils.dialPhone(this.phoneNumber);
                break;
            case -201:
                exit();
                return;
            case -200:
                confirmExit();
                return;
            case 701:
                // In list modes with no valid cursor, END_LOCATION stays unset for the directions
                // screen.
                putSelected(args, ArgumentKeys.END_LOCATION);
                ComponentFactory.getInstance().createDirectionsScreen(this).dispatchEvent(args);
                return;
            // 713 stores endLocation under FAVORITE_TO_ADD and then falls into 704; the check below keeps
            // the selected place from overwriting it.
            case 713:
                args.put(ArgumentKeys.FAVORITE_TO_ADD, this.endLocation);
                // falls through
            case 704:
                if (command != 713) {
                    putSelected(args, ArgumentKeys.FAVORITE_TO_ADD);
                }
                // The address list receives 9 as its command, together with FAVORITE_TO_ADD.
                ComponentFactory.getInstance().createAddressListScreen(this).handleCommand(9, args);
                return;
            case 705:
                // In mode 4 the search is built from the step pin's map coordinates; a null pin or
                // a pin at 0,0 does nothing, and a null routeStep leaves through break.
                if (this.mode == 4) {
                    if (this.routeStep != null) {
                        int stepLat = this.routeStep.pin != null ? this.routeStep.pin.getMapX() : 0;
                        int stepLon = this.routeStep.pin != null ? this.routeStep.pin.getMapY() : 0;
                        if (stepLat != 0 || stepLon != 0) {
                            SearchEntry target = ServiceLocator.getItemFactory().createEntry();
                            target.setLatitude(stepLat);
                            target.setLongitude(stepLon);
                            PlaceResult place = PlaceUtils.newAddressResult(target, false);
                            SearchScreen searchScreen = ComponentFactory.getInstance().createSearchScreen(this);
                            args.put(ArgumentKeys.PLACE, place);
                            args.put(ArgumentKeys.ROUTE_DATA, this.routeData);
                            // The search gets command 2 with the route, while other modes send
                            // command 1 below.
                            searchScreen.handleCommand(2, args);
                        }
                        return;
                    }
                    break;
                }
                putSelected(args, ArgumentKeys.PLACE);
                ComponentFactory.getInstance().createSearchScreen(this).handleCommand(1, args);
                return;
            case 706: {
                // The cast needs the top history entry to be a WidgetScreen; the picker popup is
                // shown on it.
                WidgetScreen screen = (WidgetScreen) peekHistory();
                Selectable zoomList = this.uiFactory.createOptionPicker(zoomSteps.length);
                MenuCommand backCommand = this.uiFactory.createCommand(-202, "Back", 2);
                MenuCommand selectCommand = this.uiFactory.createCommand(0, "", 0);
                zoomList.setMenuItem(backCommand, 2);
                zoomList.setMenuItem(selectCommand, 0);
                int depth;
                // depth is the level of the pen's zoom; selected becomes the first zoomSteps index
                // whose level is at least depth, e.g. depth 5 gives index 4 (level 7), while depth
                // 14 matches nothing and keeps 14, which the clamp turns into 9.
                int selected = depth = this.mapState.getProjection().getLevelOfScale(this.mapState.getCurrentPen().getZoom());
                for (int i = 0; i < zoomSteps.length; i++) {
                    if (zoomSteps[i] >= depth) {
                        selected = i;
                        break;
                    }
                }
                // Clamps the fallback index to the last entry.
                if (selected > zoomSteps.length - 1) {
                    selected = zoomSteps.length - 1;
                }
                zoomList.setSelectedOption(selected);
                // Registered so the picker's events reach this screen, whose accept handles -202
                // and 707.
                zoomList.setKeyHandler(this);
                screen.showPopup(zoomList);
                return;
            }
            case 708:
                // Pops this screen, then one more entry for each directly stacked MapMenuScreen
                // ancestor; a step map opened by 710 from a route map pops twice and returns past
                // both.
                popHistory();
                for (Screen current = this; current.getParent() instanceof MapMenuScreen; current = current.getParent()) {
                    popHistory();
                }
                restoreHistory();
                return;
            case 709:
                // Pops only this screen before restoring.
                popHistory();
                restoreHistory();
                return;
            case 710: {
                // The new map is a child of this one, so 708 pressed there also pops this map.
                MapMenuScreen mapMenu = ComponentFactory.getInstance().createMapMenuScreen(this);
                args.put(ArgumentKeys.ROUTE_DATA, this.routeData);
                args.putInt(ArgumentKeys.STEP_INDEX, 1);
                args.put(ArgumentKeys.START_LOCATION, this.startLocation);
                args.put(ArgumentKeys.END_LOCATION, this.endLocation);
                mapMenu.handleCommand(4, args);
                return;
            }
            case 711:
                args.put(ArgumentKeys.ROUTE_DATA, this.routeData);
                ComponentFactory.getInstance().createSearchScreen(this).handleCommand(2, args);
                return;
            case 712:
                this.parent.onChildChanged(this, 2005, args);
                return;
            case 714:
                // The first parameter must be an Integer; an empty vector does nothing.
                if (params.size() > 0) {
                    Integer count = (Integer) params.elementAt(0);
                    args.put(ArgumentKeys.COUNT, count);
                    this.parent.onChildChanged(this, 2004, args);
                    return;
                }
                break;
            case 715:
                // Only a SearchScreen parent is told 2008; with any other parent this code does
                // nothing.
                if (this.parent instanceof SearchScreen) {
                    this.parent.onChildChanged(this, 2008, null);
                    return;
                }
                break;
            case 1001:
                Services.getInstance().getRequestScheduler().shutdown();
                restoreHistory();
                return;
            case 1004:
                forwardCommand(2002);
                return;
            case 1005: {
                String helpHtml;
                // Mode 4 and any other unlisted mode get the default pan-and-zoom help.
                switch (this.mode) {
                    case 0:
                        helpHtml = PlaceUtils.buildHelpHtml("Map", "* Press # to view the  address being mapped.<br>* Press # again to hide the address.<br>* Press the center navigation keys to pan.<br>* Click Zoom and select a setting to zoom.");
                        break;
                    case 1:
                    case 5:
                        helpHtml = PlaceUtils.buildHelpHtml("Map All", "Map All displays your current 9 search results on a map.<br>* Press 1-9 to view the name and address of a business.<br>* Press the same number again to hide the address.<br>* Press # to see more information.<br>* Press * to see the next 9 listings.<br>* Press the center navigation keys to pan.<br>* Click Zoom and select a setting to zoom.");
                        break;
                    case 2:
                        helpHtml = PlaceUtils.buildHelpHtml("Map", "* Press # to view the name and address of the business being mapped.<br>* Press # again to hide the name and address.<br>* Press the center navigation keys to pan.<br>* Click Zoom and select a setting to zoom.");
                        break;
                    case 3:
                        helpHtml = PlaceUtils.buildHelpHtml("Route Summary", "From the options menu select \"Route Summary\" to return to your directions on a single screen, \"Step by Step Directions\" to view each step on a separate map, or \"Reverse Trip\" to change your start and end locations. Press the center navigation keys to pan. Click Zoom and select a setting to zoom.");
                        break;
                    default:
                        helpHtml = PlaceUtils.buildHelpHtml("Map", "* Press the center navigation keys to pan.<br>* Click Zoom and select a setting to zoom.");
                        break;
                }
                openMessageScreen(helpHtml);
                return;
            }
            default:
                break;
        }
    }
}
