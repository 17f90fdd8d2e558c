package unnamed;

import java.util.Vector;

/**
 * Shows a list of step-by-step directions.
 */
public final class DirectionsScreen extends Screen {

    /**
     * route helper
     */
    private RouteRequestHandler helper;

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
     * @param previous  the parent screen.
     * @param generator the data model.
     */
    public DirectionsScreen(Screen previous, BaseScreen generator) {
        super(previous, generator);

        helper = new RouteRequestHandler(this);
    }

    public final void handleCommand(int commandID, PropertyStore metaData) {
        if (commandID == 1) {
            // populate the from and to addresses
            startPoint = (PlaceResult) metaData.get(DataKeys.FROM);
            endPoint = (PlaceResult) metaData.get(DataKeys.TO);
            travelMode = metaData.getInt(DataKeys.TRAVEL_MODE);
            routeOptions = metaData.getInt(DataKeys.ROUTE_OPTIONS);

            computeRoute();
            return;
        } else if (commandID == 2) {
            travelMode = metaData.getInt(DataKeys.TRAVEL_MODE);
            routeOptions = metaData.getInt(DataKeys.ROUTE_OPTIONS);
        } else {
            // take the stored route settings
            travelMode = settings.getTravelMode();
            routeOptions = settings.getAvoidFlags();
            metaData.putInt(DataKeys.TRAVEL_MODE, travelMode);
            metaData.putInt(DataKeys.ROUTE_OPTIONS, routeOptions);
        }

        if (CurrentLocation.enabled && metaData.get(DataKeys.FROM) == null) {
            metaData.put(DataKeys.FROM, CurrentLocation.prepareLocationRequest());
        }

        pushCommand(300, metaData);

        restoreHistory();
    }

    protected final void onEnter() {
        helper.controller.getRowCount();
        helper.controller.refresh();
    }

    public final boolean handleEvent(InputEvent input, PropertyStore metaData) {
        int command = input.getEventX();
        if (input.getType() == 1) {
            switch (command) {
                case -203:
                    {
                        String text = PlaceUtils.getName(endPoint);
                        if (text != null) {
                            PlaceUtils.dialPhone(text);
                        }
                        return true;
                    }
                case 1008:
                    metaData.put(DataKeys.ROUTE, helper.dataStore);
                    ScreenFactory factory = ComponentFactory.getInstance();
                    SearchScreen relationalMenu = factory.createDialog(this);
                    relationalMenu.handleCommand(2, metaData);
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
                    metaData.put(DataKeys.ROUTE, helper.dataStore);
                    metaData.put(DataKeys.FROM, startPoint);
                    metaData.put(DataKeys.TO, endPoint);
                    ScreenFactory mapFactory = ComponentFactory.getInstance();
                    MapMenuScreen screen = mapFactory.createHome(this);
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
                    ComponentFactory.getInstance().createMenu(this).dispatchEvent(metaData);
                    return true;
                case 606:
                case 607:
                    // go to settings menu
                    ScreenFactory sf = ComponentFactory.getInstance();
                    SettingsScreen screen2 = sf.createList(this);
                    PropertyStore md = new PropertyStore();
                    md.putInt(DataKeys.ROUTE_OPTIONS, routeOptions);
                    md.putInt(DataKeys.TRAVEL_MODE, travelMode);
                    if (command == 606) {
                        screen2.handleCommand(1, md);
                    } else {
                        screen2.handleCommand(2, md);
                    }
                    return true;
                case 608:
                    // do reverse route
                    metaData.put(DataKeys.FROM, endPoint);
                    metaData.put(DataKeys.TO, startPoint);
                    ComponentFactory.getInstance().createMenu(this).dispatchEvent(metaData);
                    return true;
            }
        }
        return false;
    }

    public final void onChildChanged(Screen s, int id, PropertyStore metaData) {
        if (s instanceof SettingsScreen) {
            if (id == 2001 || id == 2009) {
                // routing options changed
                travelMode = metaData.getInt(DataKeys.TRAVEL_MODE);
                routeOptions = metaData.getInt(DataKeys.ROUTE_OPTIONS);
                if (id == 2001) {
                    // restart route computation
                    host.onEnter(300, metaData);
                }
                // pass the change on to the parent
                else {
                    popHistory();

                    metaData.put(DataKeys.FROM, startPoint);
                    metaData.put(DataKeys.TO, endPoint);
                    super.parent.onChildChanged(this, id, metaData);

                }
                restoreHistory();
            }
        } else if (s instanceof MapMenuScreen) {
            if (id == 2005) {
                PropertyStore data2 = new PropertyStore();
                data2.put(DataKeys.FROM, endPoint);
                data2.put(DataKeys.TO, startPoint);
                ComponentFactory.getInstance().createMenu(this).dispatchEvent(data2);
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
                    while (top.getParent() != null && !(top instanceof UpdateCheckScreen)) {
                        top = top.getParent();
                        if (top instanceof DirectionsScreen) {
                            isRouting = true;
                        }
                    }
                    if (top != null && top instanceof UpdateCheckScreen) {
                        if (isRouting) {
                            // remove this screen and the top screen from the screen stack
                            Vector remove = new Vector();
                            remove.addElement(this);
                            remove.addElement(top);
                            Screen.removeScreensOf(remove);
                            super.parent = top;
                        }
                    }
                }

                PropertyStore info = new PropertyStore();
                String header = PlaceUtils.formatDistance(helper.dataStore.getSummary(), false, true);
                info.put(DataKeys.HEADER, header);
                info.put(DataKeys.FROM, startPoint);
                info.put(DataKeys.TO, endPoint);
                info.put(DataKeys.ROUTE, helper.dataStore);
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
        SearchEntry x = PlaceUtils.toAddress(startPoint);
        SearchEntry y = PlaceUtils.toAddress(endPoint);
        int distance = CompactCodec.scaleOrOne(x.getPriority() - y.getPriority(), x.getCount() - y.getCount(), CompactCodec.scaleByCos(x.getPriority()));
        if (distance > 200000) {
            // the points are far apart
            ModuleRegistry.flushCallback();
            EntryCache.reset();
            SessionManager context = Services.getInstance().getDisplay();
            context.shutdown();
        }
        if (RouteSettings.avoidsHighways((byte) routeOptions)) {
            // use mode 3 and drop option flag 4
            int avoid = routeOptions & ~4;
            if (avoid == 0) {
                avoid = Integer.MAX_VALUE;
            }
            helper.handleMove(x, y, 3, avoid);
        } else {
            helper.handleMove(x, y, travelMode, routeOptions);
        }
        // store the from and to as favs on the history
        HistoryStore.getInstance().addFavorite(startPoint);
        HistoryStore.getInstance().addFavorite(endPoint);
        HistoryStore.getInstance().saveFavorites();

        PlaceUtils.dialPlace(startPoint);
        PlaceUtils.dialPlace(endPoint);
    }

}
