/*
 * Collects a route's start and end places, travel mode and avoid flags, requests the route through
 * a RouteRequestHandler, and then shows its step list. handleCommand with command 1 stores both
 * endpoints and starts the request. Other commands only set the mode and options before pushing
 * command 300. onCommand for 300 may prune the screen stack up to an UpdateCheckScreen, then
 * pushes 301 with a distance header and the route. handleEvent and onChildChanged turn menu keys
 * and child results into new search, map, settings or direction screens. startPoint, endPoint,
 * travelMode and routeOptions are the state shared across all of these paths.
 */
package unnamed;

import java.util.Vector;

/**
 * Shows a list of step-by-step directions.
 */
public final class DirectionsScreen extends Screen {

    /**
     * route request
     */
    private RouteRequestHandler routeRequest;

    /**
     * starting address
     */
    private PlaceResult startPoint;

    /**
     * ending address
     */
    private PlaceResult endPoint;

    /**
     * travel mode
     */
    private int travelMode;

    /**
     * route options
     */
    private int routeOptions;

    /**
     * route settings
     */
    private RouteSettings settings = RouteSettings.getInstance();

    /**
     * Creates a new DirectionsScreen with the given settings.
     *
     * @param parent  the parent screen.
     * @param host the view builder.
     */
    public DirectionsScreen(Screen parent, BaseScreen host) {
        super(parent, host);

        // The handler is tied to this screen, and its client and route fields are read later by
        // onEnter, handleEvent and onCommand.
        routeRequest = new RouteRequestHandler(this);
    }

    public final void handleCommand(int commandID, PropertyStore metaData) {
        // Command 1 returns right after starting the request, so it skips the pushCommand(300) and
        // restoreHistory calls below.
        if (commandID == 1) {
            // populate the from and to addresses
            startPoint = (PlaceResult) metaData.get(DataKeys.FROM);
            endPoint = (PlaceResult) metaData.get(DataKeys.TO);
            travelMode = metaData.getInt(DataKeys.TRAVEL_MODE);
            routeOptions = metaData.getInt(DataKeys.ROUTE_OPTIONS);

            computeRoute();
            return;
        } else if (commandID == 2) {
            // Command 2 keeps the stored endpoints and takes only the mode and options from the
            // caller.
            travelMode = metaData.getInt(DataKeys.TRAVEL_MODE);
            routeOptions = metaData.getInt(DataKeys.ROUTE_OPTIONS);
        } else {
            // take the stored route settings
            travelMode = settings.getTravelMode();
            routeOptions = settings.getAvoidFlags();
            // Writing the stored settings back into metaData lets the pushed command carry the
            // same mode and options.
            metaData.putInt(DataKeys.TRAVEL_MODE, travelMode);
            metaData.putInt(DataKeys.ROUTE_OPTIONS, routeOptions);
        }

        // The current location fills in the start only when location is enabled and the caller
        // supplied no FROM place.
        if (CurrentLocation.enabled && metaData.get(DataKeys.FROM) == null) {
            metaData.put(DataKeys.FROM, CurrentLocation.getPlace());
        }

        pushCommand(300, metaData);

        restoreHistory();
    }

    protected final void onEnter() {
        // Any pending request is cancelled before the client is refreshed on re-entry.
        routeRequest.client.cancel();
        routeRequest.client.refresh();
    }

    public final boolean handleEvent(InputEvent input, PropertyStore metaData) {
        // The event's x value serves as the command code. Only type 1 events are handled, and
        // every other type returns false.
        int command = input.getEventX();
        if (input.getType() == 1) {
            switch (command) {
                case -203:
                    {
                        String text = PlaceUtils.getPhoneNumber(endPoint);
                        if (text != null) {
                            PlaceUtils.dialPhone(text);
                        }
                        // The event is consumed even when the end place has no phone number.
                        return true;
                    }
                case 1008:
                    metaData.put(DataKeys.ROUTE, routeRequest.route);
                    ComponentFactory.getInstance().createSearchScreen(this).handleCommand(2, metaData);
                    return true;
                case 601:
                    // recompute the route
                    startPoint = (PlaceResult) metaData.get(DataKeys.FROM);
                    endPoint = (PlaceResult) metaData.get(DataKeys.TO);
                    computeRoute();
                    return true;
                case 603:
                case 604:
                    // launch the maps screen for current from and to points
                    metaData.put(DataKeys.ROUTE, routeRequest.route);
                    metaData.put(DataKeys.FROM, startPoint);
                    metaData.put(DataKeys.TO, endPoint);
                    MapMenuScreen screen = ComponentFactory.getInstance().createMapMenuScreen(this);
                    // Key 603 opens the map menu with command 3, and key 604 opens it with command
                    // 4.
                    if (command == 603) {
                        screen.handleCommand(3, metaData);
                    } else {
                        screen.handleCommand(4, metaData);
                    }

                    return true;
                case 605:
                    // Navigate
                    metaData.put(DataKeys.FROM, startPoint);
                    metaData.put(DataKeys.TO, endPoint);
                    // A new directions screen receives the same endpoints, while this screen keeps
                    // its own.
                    ComponentFactory.getInstance().createDirectionsScreen(this).dispatchEvent(metaData);
                    return true;
                case 606:
                case 607:
                    // go to settings menu
                    SettingsScreen settingsScreen = ComponentFactory.getInstance().createSettingsScreen(this);
                    PropertyStore routeArgs = new PropertyStore();
                    routeArgs.putInt(DataKeys.ROUTE_OPTIONS, routeOptions);
                    routeArgs.putInt(DataKeys.TRAVEL_MODE, travelMode);
                    if (command == 606) {
                        settingsScreen.handleCommand(1, routeArgs);
                    } else {
                        settingsScreen.handleCommand(2, routeArgs);
                    }
                    return true;
                case 608:
                    // do reverse route
                    metaData.put(DataKeys.FROM, endPoint);
                    metaData.put(DataKeys.TO, startPoint);
                    ComponentFactory.getInstance().createDirectionsScreen(this).dispatchEvent(metaData);
                    return true;
            }
        }
        return false;
    }

    public final void onChildChanged(Screen child, int command, PropertyStore metaData) {
        if (child instanceof SettingsScreen) {
            // Command 2001 restarts the route through the host with command 300. Command 2009 pops
            // history and forwards the change with both endpoints to the parent. Both paths end in
            // restoreHistory.
            if (command == 2001 || command == 2009) {
                // routing options changed
                travelMode = metaData.getInt(DataKeys.TRAVEL_MODE);
                routeOptions = metaData.getInt(DataKeys.ROUTE_OPTIONS);
                if (command == 2001) {
                    // restart route computation
                    host.onEnter(300, metaData);
                }
                // pass the change on to the parent
                else {
                    popHistory();

                    metaData.put(DataKeys.FROM, startPoint);
                    metaData.put(DataKeys.TO, endPoint);
                    super.parent.onChildChanged(this, command, metaData);

                }
                restoreHistory();
            }
        } else if (child instanceof MapMenuScreen) {
            // Command 2005 from the map menu opens a reversed route in a fresh store, so the
            // child's metaData is not reused.
            if (command == 2005) {
                PropertyStore reverseArgs = new PropertyStore();
                reverseArgs.put(DataKeys.FROM, endPoint);
                reverseArgs.put(DataKeys.TO, startPoint);
                ComponentFactory.getInstance().createDirectionsScreen(this).dispatchEvent(reverseArgs);
            }
        }
    }

    public final void onCommand(int commandID, PropertyStore metaData) {
        switch (commandID) {
            case 300:

                if (!(super.parent instanceof UpdateCheckScreen)) {
                    Screen top;
                    boolean isRouting = false;
                    top = super.parent;
                    if (top instanceof DirectionsScreen) {
                        isRouting = true;
                    }
                    // The walk climbs parents until it reaches the root or an UpdateCheckScreen,
                    // noting whether any DirectionsScreen lies on the way. For example, in a chain
                    // of DirectionsScreen, then another screen, then UpdateCheckScreen, this
                    // screen and the top are removed and the top becomes the parent. If no
                    // UpdateCheckScreen is found, nothing is removed.
                    while (top.getParent() != null && !(top instanceof UpdateCheckScreen)) {
                        top = top.getParent();
                        if (top instanceof DirectionsScreen) {
                            isRouting = true;
                        }
                    }
                    if (top != null && top instanceof UpdateCheckScreen) {
                        if (isRouting) {
                            // remove this screen and the top screen from the screen stack
                            Vector screens = new Vector();
                            screens.addElement(this);
                            screens.addElement(top);
                            Screen.removeScreensOf(screens);
                            super.parent = top;
                        }
                    }
                }

                PropertyStore info = new PropertyStore();
                // The header is the route length passed through formatDistance. This needs
                // routeRequest.route to be set by the time command 300 arrives.
                String header = PlaceUtils.formatDistance(routeRequest.route.getLength(), false, true);
                info.put(DataKeys.HEADER, header);
                info.put(DataKeys.FROM, startPoint);
                info.put(DataKeys.TO, endPoint);
                info.put(DataKeys.ROUTE, routeRequest.route);
                info.putInt(DataKeys.TRAVEL_MODE, travelMode);
                info.putInt(DataKeys.ROUTE_OPTIONS, routeOptions);
                // show the directions data for this route
                pushCommand(301, info);
                restoreHistory();
                break;
        }
    }

    /**
     * Calculates the route.
     */
    private void computeRoute() {
        showDialog("Getting directions...", PlaceUtils.getClearKeyHint());
        SearchEntry start = PlaceUtils.toAddress(startPoint);
        SearchEntry end = PlaceUtils.toAddress(endPoint);
        // When the two points compute to more than 200000, the app table, entry cache and session
        // are cleared before the request.
        int distance = CompactCodec.scaleOrOne(start.getLatitude() - end.getLatitude(), start.getLongitude() - end.getLongitude(), CompactCodec.scaleByCos(start.getLatitude()));
        if (distance > 200000) {
            // the points are far apart
            ModuleRegistry.clearAppTable();
            EntryCache.reset();
            Services.getInstance().getSessionManager().shutdown();
        }
        if (RouteSettings.avoidsHighways((byte) routeOptions)) {
            // use mode 3 and drop option flag 4
            int avoid = routeOptions & ~4;
            if (avoid == 0) {
                avoid = Integer.MAX_VALUE;
            }
            routeRequest.requestRoute(start, end, 3, avoid);
        } else {
            routeRequest.requestRoute(start, end, travelMode, routeOptions);
        }
        // store the from and to as favs on the history
        HistoryStore.getInstance().addRecentPlace(startPoint);
        HistoryStore.getInstance().addRecentPlace(endPoint);
        // The recent places are saved once, after both endpoints have been added.
        HistoryStore.getInstance().saveRecentPlaces();

        PlaceUtils.logCallEvent(startPoint);
        PlaceUtils.logCallEvent(endPoint);
    }

}
