/*
 * Builds and drives the route screens. Screen 300 is a form with a Reverse item, start and end
 * location inputs and a travel-mode item. Screen 301 is a numbered list of directions with a trip
 * summary and a duration. buildView stores the widgets it creates in fields that later calls use:
 * allowEvent reads the location inputs for commands 601 and 602 and the step list for 604,
 * clearFields and goBack act on the inputs, and onEnter rewrites the travel-mode text when called
 * for screen 300. allowEvent lets every non-command event through and stops a command only when it
 * handles that command itself.
 */
package unnamed;

public final class RouteScreen extends BaseScreen {
    /**
     * One pair per turn value, indexed by the turn byte; the two numbers of a pair are passed as
     * the two arguments of ImageLoader.loadImage.
     */
    private static int[][] ROUTE_ICON_TABLE = {{101, 0}, {105, 0}, {104, 0}, {106, 0}, {108, 0}, {106, 4}, {104, 4}, {105, 4}, {-8, 0}, {-9, 0}, {103, 0}, {103, 0}, {102, 4}, {102, 0}, {103, 0}, {103, 0}, {-16, 0}, {112, 0}, {112, 0}, {112, 0}, {109, 0}, {110, 0}, {-22, 0}, {23, 0}, {-24, 0}, {-25, 0}, {101, 0}, {101, 0}};
    private LabelItem routeLabel;
    private LocationInput startLocationField;
    private LocationInput endLocationField;
    private DirectionsView stepList;
    private Widget reverseButton;

    public final void onEnter(int screenId, PropertyStore args) {
        // Only screen 300 owns the travel-mode label, and it exists only after buildView(300) has
        // run.
        if (screenId == 300 && this.routeLabel != null) {
            byte routeType = (byte) args.getInt(ArgumentKeys.ROUTE_TYPE);
            this.routeLabel.setText(new StringBuffer().append(RouteSettings.describeTravelMode(routeType)).append(" Route (Change)").toString());
        }
    }

    public final HistoryEntry buildView(int screenId, PropertyStore args) {
        HistoryEntry view = null;
        switch (screenId) {
            case 300: {
                WidgetScreen screen = BaseScreen.createCommandScreen(81, screenId);
                ScrollableItem list = BaseScreen.factory.createScrollContainer(0);
                screen.getContent().addChild((Widget) list);
                // The Reverse item is added first, so it is child 0 of the list.
                this.reverseButton = this.createLabel("Reverse");
                list.addChild(this.reverseButton);
                // Command 602 is caught in allowEvent, which swaps the two locations instead of
                // passing the event on.
                this.reverseButton.setMenu(new MenuCommand[]{BaseScreen.createCommand(602, "Reverse")}, 1);
                PlaceResult start = (PlaceResult) args.get(ArgumentKeys.START_LOCATION);
                PlaceResult end = (PlaceResult) args.get(ArgumentKeys.END_LOCATION);
                this.startLocationField = new LocationInput(this.navigator, BaseScreen.factory);
                Widget startView = this.startLocationField.createView(this, list, "Start ", start);
                // Only the top inset is cleared; the argument order is left, right, top, bottom,
                // and the other three are kept as they were.
                startView.setInsets(startView.getLeftInset(), startView.getRightInset(), 0, startView.getBottomInset());
                this.endLocationField = new LocationInput(this.navigator, BaseScreen.factory);
                Widget endView = this.endLocationField.createView(this, list, "End ", end);
                MenuCommand[] inputCommands = {BaseScreen.abcCommand, BaseScreen.numericCommand, BaseScreen.clearAllCommand, BaseScreen.homeCommand, BaseScreen.helpCommand, BaseScreen.exitCommand};
                BaseScreen.resetTextModes();
                startView.setMenu(inputCommands, 0);
                endView.setMenu(inputCommands, 0);
                int routeType = args.getInt(ArgumentKeys.ROUTE_TYPE);
                // The text is the travel-mode description followed by " Route (Change)", the same
                // text onEnter writes later.
                this.routeLabel = BaseScreen.factory.createCountingItem(new StringBuffer().append(RouteSettings.describeTravelMode((byte) routeType)).append(" Route (Change)").toString(), -1);
                // Command 606 is not caught in allowEvent, so it passes through as an allowed
                // event.
                this.routeLabel.setMenu(new MenuCommand[]{BaseScreen.factory.createCommand(606, "CHANGE", 0)}, 1);
                list.addChild(this.routeLabel);
                // The list gets three menu slots: back in slot 2, GET (601, checked in allowEvent)
                // in slot 1, and the general commands in slot 0.
                list.setMenu(new MenuCommand[]{BaseScreen.backCommand}, 2);
                list.setMenu(new MenuCommand[]{BaseScreen.createCommand(601, "GET")}, 1);
                list.setMenu(new MenuCommand[]{BaseScreen.clearAllCommand, BaseScreen.homeCommand, BaseScreen.helpCommand, BaseScreen.exitCommand}, 0);
                // Selects the child at index 1, the one after the Reverse item.
                list.setSelectedIndex(1);
                view = screen;
                break;
            }
            case 301: {
                view = this.buildStepList(screenId, args);
                break;
            }
            default:
                break;
        }
        // Both screen kinds use this object as their default handler.
        view.setDefaultHandler(this);
        return view;
    }

    /**
     * Both inputs are used without a null check, so this relies on screen 300 having been built.
     */
    protected final void clearFields(int screenId) {
        this.startLocationField.clearLocation();
        this.endLocationField.clearLocation();
    }

    /**
     * The null checks cover the case where only screen 301 was built and the inputs were never
     * created.
     */
    public final void goBack() {
        if (this.startLocationField != null) {
            this.startLocationField.dispose();
        }
        if (this.endLocationField != null) {
            this.endLocationField.dispose();
        }
        super.goBack();
    }

    protected final boolean allowEvent(InputEvent event, PropertyStore args) {
        // For command events, the command id is carried in the event's X value.
        int commandId = event.getEventX();
        // Only type 1 events are treated as commands; every other event is allowed unchanged.
        if (event.getType() != 1) {
            return true;
        }
        switch (commandId) {
            case 601: {
                PlaceResult start = this.startLocationField.getLocation();
                PlaceResult end = this.endLocationField.getLocation();
                // Both inputs keep the triggering event before the checks, so whichever one starts
                // a search already holds it.
                this.startLocationField.pendingEvent = event;
                this.endLocationField.pendingEvent = event;
                // Start is checked first; when both locations are missing, only the start search
                // runs on this press, and setting handled while returning false stops the event.
                if (start == null) {
                    this.startLocationField.search("Which location? [Start]");
                    this.handled = true;
                    return false;
                }
                if (end == null) {
                    this.endLocationField.search("Which location? [End]");
                    this.handled = true;
                    return false;
                }
                // With both locations known, they are written into the arguments and the GET event
                // goes on.
                args.put(ArgumentKeys.START_LOCATION, start);
                args.put(ArgumentKeys.END_LOCATION, end);
                break;
            }
            case 602: {
                // The swap reports false when there is nothing to swap; the event is consumed
                // whether or not the dialog shows.
                if (!LocationInput.swapLocations(this.startLocationField, this.endLocationField)) {
                    this.showDialog("Start and End addresses are empty", null);
                }
                this.handled = true;
                return false;
            }
            case 604: {
                // Stored one-based to match the row labels: row 0 (the "1." start row) becomes 1.
                int selected = this.stepList.getSelectedRow();
                args.putInt(ArgumentKeys.SELECTED_STEP, selected + 1);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Builds HTML-like text for one place. For a business it uses the place name, or the business
     * title when the name is empty, then adds "<br>", the street line, ". " and the zip when the
     * business has an address. Otherwise the current location returns its fixed label, and an
     * address gives the street line and the city line, joined by "<br>" only when both are
     * non-empty. For example, street S and city line C give "S<br>C", and city line C alone gives
     * "C".
     */
    private static String describeLocation(PlaceResult location) {
        String text = "";
        if (location.getBusiness() != null) {
            if (location.getName() != null && location.getName().length() > 0) {
                text = new StringBuffer().append(text).append(location.getName()).toString();
            } else {
                text = new StringBuffer().append(text).append(location.getBusiness().getTitle()).toString();
            }
            SearchEntry entry;
            if ((entry = location.getBusiness().getAddress()) != null) {
                text = new StringBuffer().append(text).append("<br>").append(entry.getStreetLine()).append(". ").append(entry.getZip()).toString();
            }
        } else {
            if (CurrentLocation.isCurrentLocation(location)) {
                return CurrentLocation.currentLocationLabel;
            }
            SearchEntry entry;
            if ((entry = location.getAddress()) != null) {
                String zip;
                if ((zip = entry.getStreetLine()) != null && zip.length() > 0) {
                    text = new StringBuffer().append(text).append(zip).toString();
                }
                String cityLine;
                if ((cityLine = PlaceUtils.formatCityStateZip(entry)) != null && cityLine.length() > 0) {
                    if (text.length() > 0) {
                        text = new StringBuffer().append(text).append("<br>").toString();
                    }
                    text = new StringBuffer().append(text).append(cityLine).toString();
                }
            }
        }
        return text;
    }

    private WidgetScreen buildStepList(int screenId, PropertyStore args) {
        // A new directions list is created on each build, replacing the one that command 604
        // reads.
        this.stepList = BaseScreen.factory.createDirectionsList(0);
        WidgetScreen screen = BaseScreen.factory.createScreen(screenId);
        screen.getContent().addChild((Widget) this.stepList);
        Route route;
        // Without a route no rows are added, but the summary and menus below are still set.
        if ((route = (Route) args.get(ArgumentKeys.ROUTE)) != null) {
            // Runs from 0 to getStepCount() inclusive: the first row is the start, the last row is
            // the arrival, and each row between describes the turn from the previous item.
            for (int i = 0; i <= route.getStepCount(); i++) {
                // Start and arrival rows extend this "N. " prefix; middle rows replace it with
                // formatInstruction's output.
                String text = new StringBuffer().append("<bold>").append(i + 1).append(". </bold>").toString();
                Picture icon = null;
                if (i != 0 && i != route.getStepCount()) {
                    RouteStep previous = route.getStep(i - 1);
                    RouteStep current = route.getStep(i);
                    String detail = "";
                    // The detail is the first segment's title wrapped as "<br>title</br>", or
                    // empty when the segment or its title is missing.
                    if (current.getSegment(0) != null && current.getSegment(0).getTitle() != null) {
                        detail = new StringBuffer().append("<br>").append(current.getSegment(0).getTitle()).append("</br>").toString();
                    }
                    // Row i is labelled i + 1 and uses the turn of step i - 1.
                    text = RouteData.formatInstruction(i + 1, previous.getTurn(), detail);
                    try {
                        byte turn = previous.getTurn();
                        // The icon is looked up by the previous item's turn; an index outside the
                        // table throws and is caught below.
                        icon = ImageLoader.loadImage(ROUTE_ICON_TABLE[turn][0], ROUTE_ICON_TABLE[turn][1]);
                    }
                    catch (Exception e) {
                        // turns outside the table leave the step without an icon
                    }
                } else if (i == 0) {
                    text = new StringBuffer().append(text).append("<bold>Start at: </bold>").toString();
                    PlaceResult start;
                    if ((start = (PlaceResult) args.get(ArgumentKeys.START_LOCATION)) != null) {
                        text = new StringBuffer().append(text).append("<br>").append(RouteScreen.describeLocation(start)).toString();
                    }
                    // The start and arrival rows use fixed icons instead of table lookups.
                    icon = ImageLoader.loadImage(111, 0);
                } else if (i == route.getStepCount()) {
                    text = new StringBuffer().append(text).append("<bold>Arrive at: </bold>").toString();
                    PlaceResult end;
                    if ((end = (PlaceResult) args.get(ArgumentKeys.END_LOCATION)) != null) {
                        text = new StringBuffer().append(text).append("<br>").append(RouteScreen.describeLocation(end)).toString();
                        // The destination is handed to the list only when an end location was
                        // passed in.
                        this.stepList.setDestination(end);
                        // A CALL command (-203) is added to the list's first child only when the
                        // end place has a callable phone.
                        if (PlaceUtils.getCallablePhone(end) != null) {
                            this.stepList.getChild(0).setMenu(new MenuCommand[]{BaseScreen.createCommand(-203, "CALL")}, 1);
                        }
                    }
                    icon = ImageLoader.loadImage(112, 0);
                }
                this.stepList.addStep(icon, text);
            }
        }
        // The summary falls back to an empty string when no trip summary was passed in.
        String summary = args.getStringOrEmpty(ArgumentKeys.TRIP_SUMMARY);
        int duration;
        // The route type is cut to a byte before the comparison, as it is for the labels.
        if ((byte) args.getInt(ArgumentKeys.ROUTE_TYPE) == 7) {
            // Route type 7 reads the duration with different getTripTime arguments. If no route was
            // passed in, route is null here.
            duration = route.getTripTime(true, 10);
        } else {
            duration = route.getTripTime(false, 0);
        }
        // The trip time is treated as milliseconds.
        long millis = duration;
        int hours = 0;
        int minutes = 0;
        int seconds;
        // Any positive time shows at least one minute, so 0.5 seconds is shown as 1 minute, while
        // 0 stays 0.
        if ((seconds = (int) (millis / 1000L)) > 0) {
            minutes = 1;
        }
        // Minutes are floored and over-60 minutes are split into hours: 3,725,000 ms gives 3725 s,
        // then 62 min, then 1 h and 2 min.
        if (seconds >= 60) {
            if ((minutes = seconds / 60) >= 60) {
                hours = minutes / 60;
                minutes = Math.max(0, minutes - hours * 60);
            }
        }
        String time;
        // Above 24 hours the hours are not zero-padded, for example "25h : 05m".
        if (hours > 24) {
            time = new StringBuffer().append(hours).append("h : ").append(minutes < 10 ? "0" : "").append(minutes).append("m").toString();
        } else {
            // Zero hours gives ": 02m"; 1 to 24 hours are padded to two digits, so 1 h 2 min gives
            // "01h : 02m".
            time = hours <= 0 ? new StringBuffer().append(": ").append(minutes < 10 ? "0" : "").append(minutes).append("m").toString() : new StringBuffer().append("").append(hours < 10 ? "0" : "").append(hours).append("h : ").append(minutes < 10 ? "0" : "").append(minutes).append("m").toString();
        }
        // The list receives two strings: the trip summary text and the formatted duration.
        this.stepList.setSummary(new String[]{summary, time});
        this.stepList.setMenu(new MenuCommand[]{BaseScreen.backCommand}, 2);
        // Only SELECT (604) is caught in allowEvent; Map, Reverse Trip, Trip Settings and Edit
        // Locations pass through as allowed events.
        this.stepList.setMenu(new MenuCommand[]{BaseScreen.createCommand(604, "SELECT")}, 1);
        this.stepList.setMenu(new MenuCommand[]{BaseScreen.createCommand(603, "Map"), BaseScreen.createCommand(608, "Reverse Trip"), BaseScreen.createCommand(607, "Trip Settings"), BaseScreen.createCommand(605, "Edit Locations"), BaseScreen.homeCommand, BaseScreen.helpCommand, BaseScreen.exitCommand}, 0);
        return screen;
    }
}
