package unnamed;

/**
 * Builds the views of the root and start-up screens: 0 the main view (Find, Map and Directions,
 * and the menu tab), 1 the start-up view, 3 the update notice and the service views 4, 5 and 8.
 */
public final class MainViewBuilder extends BaseScreen {
    private LabelledView findField;
    private LocationInput searchLocation;
    private LocationInput mapLocation;
    private LocationInput startLocation;
    private LocationInput endLocation;
    private LabelItem routeLabel;

    /**
     * Ids 0, 1, 3, 4, 5 and 8 are built; any other id returns null and no default handler is set.
     */
    public final HistoryEntry buildView(int screenId, PropertyStore args) {
        WidgetScreen view;
        switch (screenId) {
            case 0:
                view = createMainView(args);
                break;
            case 1:
                view = createStartView();
                break;
            case 3:
                view = createUpdateView(args);
                break;
            case 4:
                view = createServerScreen(screenId, args);
                break;
            case 5:
                view = createStringListScreen(screenId, args);
                break;
            case 8:
                view = createClearedScreen(screenId);
                break;
            default:
                return null;
        }
        view.setDefaultHandler(this);
        return view;
    }

    /**
     * The main view holds three tabs: Find, then Map (the part with id 1000, which the help text
     * looks for) and Directions, then the menu.
     */
    private WidgetScreen createMainView(PropertyStore args) {
        WidgetScreen view = factory.createScreen(0);
        ItemListView tabs = factory.createTabContainer();
        view.getContent().addChild(tabs);
        // The same command set is the slot-0 menu of every text and location field.
        MenuCommand[] inputCommands = {abcCommand, numericCommand, clearAllCommand, aboutCommand, helpCommand, exitCommand};
        resetTextModes();

        OrdinalItem findTab = factory.createIndexedContainer(0, 80);
        tabs.addTab(findTab);
        findField = factory.createDropDown("Find", "", 100, 2097152, 0, "Business or Category", -1, 5);
        findField.setCaseMode(3);
        findField.setMenu(inputCommands, 0);
        findTab.addChild(findField);
        new SearchTask().attach(findField);
        searchLocation = new LocationInput(navigator, factory);
        searchLocation.createView(this, findTab, "Location", (PlaceResult) args.get(SEARCH_LOCATION)).setMenu(inputCommands, 0);
        // Command 130 is checked and filled in allowEvent before it is sent.
        setTabMenu(findTab, 130, "FIND");

        OrdinalItem routeTab = factory.createIndexedContainer(0, 81);
        tabs.addTab(routeTab);
        ContainerNode mapPart = factory.createPlainContainer(1000);
        routeTab.addChild(mapPart);
        mapLocation = new LocationInput(navigator, factory);
        // A place chosen from the location menu is mapped at once.
        mapLocation.canOpenDetail = true;
        mapLocation.createView(this, mapPart, "Location", (PlaceResult) args.get(MAP_LOCATION)).setMenu(inputCommands, 0);
        // Command 1007 goes through allowEvent, which needs a resolved map location.
        mapPart.setMenu(new MenuCommand[]{createCommand(1007, "MAP")}, 1);
        ContainerNode routePart = factory.createPlainContainer(1001);
        routeTab.addChild(routePart);
        startLocation = new LocationInput(navigator, factory);
        startLocation.createView(this, routePart, "Start ", null).setMenu(inputCommands, 0);
        endLocation = new LocationInput(navigator, factory);
        endLocation.createView(this, routePart, "End ", null).setMenu(inputCommands, 0);
        // onEnter rebuilds this text the same way, so change both together.
        routeLabel = factory.createCountingItem(RouteSettings.describeTravelMode((byte) args.getInt(ROUTE_TYPE)) + " Route (Change)", -1);
        routeLabel.setMenu(new MenuCommand[]{createCommand(606, "CHANGE")}, 1);
        routePart.addChild(routeLabel);
        // Command 601 needs both start and end resolved; see allowEvent.
        setTabMenu(routeTab, 601, "GET");

        OrdinalItem menuTab = factory.createIndexedContainer(0, 72);
        tabs.addTab(menuTab);
        addMenuItem(menuTab, "My Favorites", 300);
        addMenuItem(menuTab, "Recent Searches", 301);
        addMenuItem(menuTab, "Preferences", 302);
        addMenuItem(menuTab, "Check for Updates", 303);
        // The menu tab has no slot-1 command of its own, because each item gives its own SELECT in
        // slot 1.
        menuTab.setMenu(new MenuCommand[]{exitCommand}, 2);
        menuTab.setMenu(new MenuCommand[]{aboutCommand, helpCommand, exitCommand}, 0);
        return view;
    }

    /**
     * Slot 2 holds Exit, slot 1 the tab's main action, and slot 0 the full menu.
     */
    private static void setTabMenu(ContainerNode tab, int commandId, String label) {
        tab.setMenu(new MenuCommand[]{exitCommand}, 2);
        tab.setMenu(new MenuCommand[]{createCommand(commandId, label)}, 1);
        tab.setMenu(new MenuCommand[]{clearAllCommand, aboutCommand, helpCommand, exitCommand}, 0);
    }

    private static void addMenuItem(ContainerNode tab, String text, int commandId) {
        LabelItem item = factory.createCountingItem(text, -1);
        item.setMenu(new MenuCommand[]{createCommand(commandId, "SELECT")}, 1);
        tab.addChild(item);
    }

    /**
     * The logo, shown while the app starts or registers.
     */
    private static WidgetScreen createStartView() {
        WidgetScreen view = factory.createScreen(1);
        Widget image = factory.createRow(0, ImageLoader.loadImage(39, 0));
        image.setFocusable(false);
        image.setWidth(Integer.MAX_VALUE);
        image.setHeight(Integer.MAX_VALUE);
        image.setAlignment(40);
        view.getContent().addChild(image);
        view.getContent().setMenu(new MenuCommand[]{exitCommand}, 2);
        view.getContent().setMenu(new MenuCommand[]{exitCommand}, 0);
        return view;
    }

    /**
     * The notice of a newer version: 134 downloads it and exits. At start-up 137 goes on to the
     * main view; from the menu the notice only goes back.
     */
    private static WidgetScreen createUpdateView(PropertyStore args) {
        WidgetScreen view = createCommandScreen(69, 3);
        ScrollableItem layout = factory.createScrollContainer(0);
        // UpdateCheckScreen passes fields 2 and 5 of record 113, the latest version and build,
        // under these two keys.
        String message = "A newer version is available.<br>Version: " + args.getString(UPDATE_URL)
                + "<br>Build: " + args.getString(RELEASE_NOTES);
        TextComponent text = factory.createTextItem(message, 0);
        text.setTextModel(factory.getFont(4));
        text.setFocusable(false);
        layout.addChild(text);
        MenuCommand later = args.getBoolean(SHOW_NOTICE_ONLY) ? backCommand : createCommand(137, "Later");
        layout.setMenu(new MenuCommand[]{later}, 2);
        layout.setMenu(new MenuCommand[]{createCommand(134, "Upgrade")}, 1);
        layout.setMenu(new MenuCommand[]{later, helpCommand, exitCommand}, 0);
        view.getContent().addChild(layout);
        return view;
    }

    /**
     * routeLabel is null until the main view has been built.
     */
    public final void onEnter(int screenId, PropertyStore args) {
        // The route label follows the trip settings.
        if (screenId == 0 && routeLabel != null) {
            routeLabel.setText(RouteSettings.describeTravelMode((byte) args.getInt(ROUTE_TYPE)) + " Route (Change)");
        }
    }

    protected final void clearFields(int screenId) {
        // findField stands for the whole main view, because createMainView sets it along with the
        // four location inputs.
        if (screenId == 0 && findField != null) {
            findField.setText("");
            searchLocation.clearLocation();
            mapLocation.clearLocation();
            startLocation.clearLocation();
            endLocation.clearLocation();
        }
    }

    public final void goBack() {
        // Same guard as clearFields; the location inputs are disposed before the base class goes
        // back.
        if (findField != null) {
            searchLocation.dispose();
            mapLocation.dispose();
            startLocation.dispose();
            endLocation.dispose();
        }
        super.goBack();
    }

    /**
     * Fills the arguments of the main view's commands; false holds the command back, e.g. while a
     * typed location is looked up.
     */
    protected final boolean allowEvent(InputEvent event, PropertyStore args) {
        // Only type-1 events carry a command id in getEventX; all other events pass.
        if (event.getType() != 1) {
            return true;
        }
        switch (event.getEventX()) {
            case 130: {
                String business = findField.getText();
                // Without search text the location is shown on the map.
                if (business == null || business.trim().length() == 0) {
                    // This may put null when no place is set.
                    args.put(SEARCH_LOCATION, searchLocation.getLocation());
                    return true;
                }
                if (!locate(searchLocation, event, args, SEARCH_LOCATION)) {
                    return false;
                }
                // A typed location that is not resolved goes along as text under QUERY_ARG.
                if (args.get(SEARCH_LOCATION) == null) {
                    args.put(QUERY_ARG, searchLocation.getText());
                }
                args.put(QUERY, business);
                args.put(LOCATION_INPUT, searchLocation);
                return true;
            }
            case 1007: {
                if (!locate(mapLocation, event, args, MAP_LOCATION)) {
                    return false;
                }
                // Typed but unresolved text starts a lookup, and the held event is sent again once
                // the location is known.
                if (args.get(MAP_LOCATION) == null) {
                    mapLocation.search(null);
                    return false;
                }
                return true;
            }
            case 601: {
                PlaceResult start = startLocation.getLocation();
                PlaceResult end = endLocation.getLocation();
                // Both fields keep the event, so either lookup can send it again.
                startLocation.pendingEvent = event;
                endLocation.pendingEvent = event;
                // Start is asked for before end, one prompt at a time.
                if (start == null) {
                    startLocation.search("Which location? [Start]");
                    return false;
                }
                if (end == null) {
                    endLocation.search("Which location? [End]");
                    return false;
                }
                args.put(START_LOCATION, start);
                args.put(END_LOCATION, end);
                return true;
            }
            default:
                return true;
        }
    }

    /**
     * Puts the field's location under key. A current location without a fix starts the GPS and a
     * blank field shows its message; both hold the event, which is sent again once the location
     * is known.
     */
    private static boolean locate(LocationInput field, InputEvent event, PropertyStore args, String key) {
        PlaceResult location = field.getLocation();
        String label = field.getText();
        // Set before any check, so every path that holds the event can send it again.
        field.pendingEvent = event;
        if (location == null) {
            if (CurrentLocation.enabled && CurrentLocation.currentLocationLabel.equals(label)) {
                field.search(null);
                return false;
            }
            if (label.trim().length() == 0) {
                field.setStatus(field.emptyMessage);
                return false;
            }
        }
        // This is reached with a null location when the field has typed text; the caller decides
        // what to do with it.
        args.put(key, location);
        return true;
    }
}
