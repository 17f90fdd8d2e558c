/*
 * Decides, each time handleCommand runs, between pushing update details and pushing the main view,
 * then routes menu commands and child-screen results to other screens. handleCommand reads the
 * installed version and build and the stored update record through loadUpdateInfo, and pushes
 * command 3 through showUpdateDialog or command 0 with parameters from fillRequestParams.
 * handleEvent maps the command ids of type-1 events to screens made by ComponentFactory and passes
 * type-2 key events to handleMultiTap. The cached travel mode and avoid flags are kept in step
 * with RouteSettings and child screens, and are sent to the host when they change.
 */
package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Screen that checks the stored update information and dispatches the user's commands to the screens it opens.
 */
public final class UpdateCheckScreen
        extends Screen implements RouteSettingsListener {
    /**
     * Set to true when the update record's first string is "1", and never cleared afterwards.
     */
    private boolean updateAvailable = false;
    private String latestVersion;
    private String latestBuild;
    private String downloadUrl;
    private String version = "";
    private String build = "";
    private DataNode updateRecord;
    /**
     * Copied from RouteSettings, child screens or listener calls, and passed on in route
     * parameters.
     */
    private int travelMode;
    private int avoidFlags;
    /**
     * Key mapping handed to handleMultiTap for key events on the main view.
     */
    private CharPair keyMapper = new CharPair();

    /**
     * Constructor.
     *
     * @param viewBuilder the view builder
     */
    public UpdateCheckScreen(BaseScreen viewBuilder) {

        super(null, viewBuilder);

        keyMapper.setChars(new char[]{'#', '*', '1', '3'}, new char[]{'1', '2', '3', '4', '5', '6', '7'});

    }

    /**
     * The history is cleared and the incoming args are dropped. A newer stored version leads to
     * showUpdateDialog with supplementDialog taken from the stored flag; otherwise command 0 gets
     * fresh location and route parameters.
     */
    public final void handleCommand(int commandId, PropertyStore args) {
        Screen.history.clear();
        loadUpdateInfo();
        if (PlaceUtils.isVersionNewer(version, build, latestVersion, latestBuild)) {
            showUpdateDialog(false, updateAvailable);
        } else {
            args = new PropertyStore();
            fillRequestParams(args);
            pushCommand(0, args);
            restoreHistory();
        }
    }

    private void fillRequestParams(PropertyStore params) {
        PlaceResult location;
        // The current location is used when it is enabled, else the most recent history entry; if
        // neither exists, both location keys are left out.
        if (CurrentLocation.enabled) {
            location = CurrentLocation.getPlace();
        } else {
            location = HistoryStore.getMostRecent();
        }
        if (location != null) {
            params.put(ArgumentKeys.MAP_LOCATION, location);
            params.put(ArgumentKeys.SEARCH_LOCATION, location);
        }

        // The listener is added again on every call, so onTravelModeChange and
        // onAvoidFlagsChange receive unit changes.
        RouteSettings.getInstance().setChangeListener(this);
        travelMode = RouteSettings.getInstance().getTravelMode();
        avoidFlags = RouteSettings.getInstance().getAvoidFlags();

        params.putInt(ArgumentKeys.ROUTE_TYPE, travelMode);
        params.putInt(ArgumentKeys.ROUTE_FLAGS, avoidFlags);
    }

    private void loadUpdateInfo() {
        ContextStore store = Services.getInstance().getContextStore();
        // Missing version or build strings become empty, so the comparison always gets non-null
        // installed values.
        version = store.getString((byte) 4, (byte) 2);
        if (version == null) {
            version = "";
        }

        build = store.getString((byte) 4, (byte) 4);
        if (build == null) {
            build = "";
        }

        DataNode records = store.getRecord(113);

        // Without record 113 or its first child, latestVersion, latestBuild and downloadUrl keep
        // their earlier values.
        if (records != null && records.getChild(0) != null) {
            // update info
            DataNode info = records.getChild(0);

            if ("1".equals(info.readString(0))) {
                updateAvailable = true;
            }

            latestVersion = info.readString(2);
            downloadUrl = info.readString(3);

            updateRecord = info;

            // Records with fewer than six strings give an empty latest build.
            if (info.getStringCount() >= 6) {
                latestBuild = info.readString(5);
            } else {
                latestBuild = "";
            }
        }
    }

    /**
     * showNoticeOnly is true only for the manual check in event 303; handleCommand passes false
     * and the stored availability flag.
     */
    private void showUpdateDialog(boolean showNoticeOnly, boolean supplementDialog) {
        PropertyStore args = new PropertyStore();
        args.put(ArgumentKeys.UPDATE_URL, latestVersion);
        args.put(ArgumentKeys.RELEASE_NOTES, latestBuild);
        args.putBoolean(ArgumentKeys.SHOW_NOTICE_ONLY, showNoticeOnly);
        args.putBoolean(ArgumentKeys.SUPPLEMENT_DIALOG, supplementDialog);
        args.put(ArgumentKeys.UPDATE_RECORD, updateRecord);
        pushCommand(3, args);
        restoreHistory();
    }

    /**
     * @return false not to consume.
     */
    public final boolean handleEvent(InputEvent event, PropertyStore args) {

        int commandId = event.getEventX();

        // Type 1 carries a command id in the event's x value; an id with no case falls through to
        // the type check below and ends with false.
        if (event.getType() == 1) {
            switch (commandId) {
                case -206: {
                    handleConnect(event);
                    return true;
                }

                case 130: {
                    PlaceResult searchLocation = (PlaceResult) args.get(ArgumentKeys.SEARCH_LOCATION);

                    args.put(ArgumentKeys.CENTER_LOCATION, searchLocation);


                    // getStringOrEmpty keeps trim from seeing null, and a query of only spaces
                    // counts as empty.
                    String query = args.getStringOrEmpty(ArgumentKeys.QUERY);

                    // without an address the map menu is opened, otherwise the place screen
                    if (query.trim().length() == 0) {
                        MapMenuScreen mapMenu = ComponentFactory.getInstance().createMapMenuScreen(this);
                        args.put(ArgumentKeys.CENTER_LOCATION, searchLocation);
                        mapMenu.handleCommand(0, args);
                    } else {
                        ComponentFactory.getInstance().createSearchScreen(this).handleCommand(0, args);
                    }

                    return true;
                }

                case 131: {
                    ComponentFactory.getInstance().createDirectionsScreen(this).dispatchEvent(new PropertyStore());
                    return true;
                }

                case 134: {
                    // open the application URL, then exit
                    try {
                        ((MIDlet) FenvoVelMidlet.instance).platformRequest(downloadUrl);
                        // If platformRequest throws ConnectionNotFoundException, exitApp is
                        // skipped and the app keeps running.
                        FenvoVelMidlet.exitApp();
                    } catch (ConnectionNotFoundException e) {
                    }
                    return true;
                }

                case 135: {
                    // Refreshes the cached route settings without notifying the host.
                    travelMode = RouteSettings.getInstance().getTravelMode();
                    avoidFlags = RouteSettings.getInstance().getAvoidFlags();
                    return true;
                }

                case 137: {
                    // Drops the top history entry, then rebuilds the main view from fresh location
                    // and route parameters written into the incoming args.
                    popHistory();
                    fillRequestParams(args);
                    pushCommand(0, args);
                    restoreHistory();
                    return true;
                }

                case 300: {
                    ComponentFactory.getInstance().createAddressListScreen(this).runAction(2);
                    return true;
                }

                case 301: {
                    ComponentFactory.getInstance().createAddressListScreen(this).runAction(1);
                    return true;
                }

                case 302:
                case 1002: {
                    ComponentFactory.getInstance().createSettingsScreen(this).refresh();
                    return true;
                }

                case 303: {
                    loadUpdateInfo();
                    // Manual check: a newer version opens the dialog in notice-only mode;
                    // otherwise a fixed up-to-date notice is shown.
                    if (PlaceUtils.isVersionNewer(version, build, latestVersion, latestBuild)) {
                        showUpdateDialog(true, false);
                    } else {
                        showNotice("", "Directory Mobile is currently up-to-date");
                    }
                    return true;
                }

                case 601: {
                    DirectionsScreen directions = ComponentFactory.getInstance().createDirectionsScreen(this);
                    // The cached values, not a fresh read of RouteSettings, go to the directions
                    // screen.
                    args.putInt(ArgumentKeys.ROUTE_TYPE, travelMode);
                    args.putInt(ArgumentKeys.ROUTE_FLAGS, avoidFlags);
                    directions.handleCommand(1, args);
                    return true;
                }

                case 606: {
                    SettingsScreen settings = ComponentFactory.getInstance().createSettingsScreen(this);
                    // A new store replaces args, so the settings screen receives only the two
                    // route values.
                    args = new PropertyStore();
                    args.putInt(ArgumentKeys.ROUTE_FLAGS, avoidFlags);
                    args.putInt(ArgumentKeys.ROUTE_TYPE, travelMode);
                    settings.handleCommand(1, args);
                    return true;
                }

                case 1003: {
                    openAboutScreen();
                    return true;
                }

                case 1007: {
                    PlaceResult mapLocation = (PlaceResult) args.get(ArgumentKeys.MAP_LOCATION);
                    MapMenuScreen mapMenu = ComponentFactory.getInstance().createMapMenuScreen(this);
                    args.put(ArgumentKeys.CENTER_LOCATION, mapLocation);
                    mapMenu.handleCommand(0, args);
                    return true;
                }

                default: {

                    // pass through
                }
            }
        }

        if (event.getType() == 2) {
            // Type-2 events must target a WidgetScreen; a null target is not consumed.
            WidgetScreen target = (WidgetScreen) event.getTarget();
            if (target == null) {
                return false;
            }

            // Keys typed on the main view, with no dialog over it, feed the service key sequence.
            if (!target.hasPopup()) {
                return handleMultiTap(event, args, keyMapper);
            }
        }

        return false;

    }

    public final void forwardCommand(int command) {
        // Only command 2002 is handled: the screens belonging to this one are removed and the
        // history is restored.
        if (command == 2002) {
            Vector screens = new Vector();
            screens.addElement(this);
            Screen.removeScreensOf(screens);
            restoreHistory();
        }
    }

    /**
     * A SettingsScreen child reports route values with 2001. Any other child opens the map menu on
     * 2000 or 2006 and passes route values with 2009. A 2009 from a SettingsScreen, and every
     * other command, is ignored.
     */
    public final void onChildChanged(Screen child, int command, PropertyStore args) {
        if (child instanceof SettingsScreen) {
            if (command == 2001) {
                // forward all changes
                travelMode = args.getInt(ArgumentKeys.ROUTE_TYPE);
                avoidFlags = args.getInt(ArgumentKeys.ROUTE_FLAGS);
                host.onEnter(0, args);

                restoreHistory();
                return;
            }
        } else {
            if (command == 2006 || command == 2000) {
                ComponentFactory.getInstance().createMapMenuScreen(this).handleCommand(0, args);
                return;

            } else if (command == 2009) {
                // just forward this to parent

                travelMode = args.getInt(ArgumentKeys.ROUTE_TYPE);
                avoidFlags = args.getInt(ArgumentKeys.ROUTE_FLAGS);
                host.onEnter(0, args);
                restoreHistory();

                return;
            }
        }
    }

    /**
     * Listener callback registered in fillRequestParams; the host always gets both route values,
     * here the new flags with the cached travel mode.
     */
    public final void onAvoidFlagsChange(byte flags) {
        this.avoidFlags = flags;
        PropertyStore args = new PropertyStore();
        args.putInt(ArgumentKeys.ROUTE_FLAGS, avoidFlags);
        args.putInt(ArgumentKeys.ROUTE_TYPE, travelMode);
        host.onEnter(0, args);

    }

    /**
     * Mirrors onAvoidFlagsChange: the new mode goes to the host together with the cached avoid
     * flags.
     */
    public final void onTravelModeChange(byte mode) {
        this.travelMode = mode;

        PropertyStore args = new PropertyStore();
        args.putInt(ArgumentKeys.ROUTE_FLAGS, avoidFlags);
        args.putInt(ArgumentKeys.ROUTE_TYPE, travelMode);
        host.onEnter(0, args);
    }
}
