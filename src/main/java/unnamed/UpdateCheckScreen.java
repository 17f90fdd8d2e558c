package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Screen that checks the stored update information and dispatches the user's commands to the screens it opens.
 */
public final class UpdateCheckScreen
        extends Screen implements ValueListener {
    private boolean updateAvailable = false;
    private String updateUrl;
    private String releaseNotes;
    private String appUrl;
    private String appVersion = "";
    private String platformVersion = "";
    private DataNode updateRecord;
    private int pageNumber;
    private int pageCount;
    private CharPair keyMapper = new CharPair();

    /**
     * Constructor.
     *
     * @param parent the screen's parent
     */
    public UpdateCheckScreen(BaseScreen parent) {

        super(null, parent);

        // Multi-tap input for targets that accept input goes through this key mapping in
        // handleEvent.
        keyMapper.setChars(new char[]{'#', '*', '1', '3'}, new char[]{'1', '2', '3', '4', '5', '6', '7'});

    }

    /**
     * A newer version shows the update dialog; otherwise the default request is pushed with the
     * location and units.
     */
    public final void handleCommand(int cmd, PropertyStore args) {
        Screen.history.clear();
        loadUpdateInfo();
        if (PlaceUtils.isVersionNewer(appVersion, platformVersion, updateUrl, releaseNotes)) {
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
        if (CurrentLocation.enabled) {
            location = CurrentLocation.prepareLocationRequest();
        } else {
            location = HistoryStore.getMostRecent();
        }
        if (location != null) {
            params.put(ArgumentKeys.MAP_LOCATION, location);
            params.put(ArgumentKeys.SEARCH_LOCATION, location);
        }

        // The listener is added again on every call, so setPageNumber and setPageCount receive
        // unit changes.
        RouteSettings.getInstance().setChangeListener(this);
        pageNumber = RouteSettings.getInstance().getTravelMode();
        pageCount = RouteSettings.getInstance().getAvoidFlags();

        params.putInt(ArgumentKeys.DISTANCE_UNIT, pageNumber);
        params.putInt(ArgumentKeys.ALT_UNIT, pageCount);
    }

    private void loadUpdateInfo() {
        ContextStore store = Services.getInstance().getInput();
        appVersion = store.getString((byte) 4, (byte) 2);
        if (appVersion == null) {
            appVersion = "";
        }

        platformVersion = store.getString((byte) 4, (byte) 4);
        if (platformVersion == null) {
            platformVersion = "";
        }

        // Record 113, sub-record 0 holds the update flag at 0, the URL at 2, the app URL at 3 and,
        // only when there are at least six fields, release notes at 5.
        DataNode records = store.getRecord(113);

        if (records != null && records.getChild(0) != null) {
            // update info
            DataNode info = records.getChild(0);

            if ("1".equals(info.readString(0))) {
                updateAvailable = true;
            }

            updateUrl = info.readString(2);
            appUrl = info.readString(3);

            updateRecord = info;

            // Older records without field 5 get empty release notes, so the dialog never receives
            // null notes from this path.
            if (info.getStringCount() >= 6) {
                releaseNotes = info.readString(5);
            } else {
                releaseNotes = "";
            }
        }
    }

    private void showUpdateDialog(boolean showNoticeOnly, boolean supplementDialog) {
        PropertyStore args = new PropertyStore();
        args.put(ArgumentKeys.UPDATE_URL, updateUrl);
        args.put(ArgumentKeys.RELEASE_NOTES, releaseNotes);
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

        int cmd = event.getEventX();

        // Type 1 events are commands identified by their x value; type 2 events are key input sent
        // to the target.
        if (event.getType() == 1) {
            switch (cmd) {
                case -206: {
                    handleConnect(event);
                    return true;
                }

                case 130: {
                    PlaceResult searchLocation = (PlaceResult) args.get(ArgumentKeys.SEARCH_LOCATION);

                    args.put(ArgumentKeys.CENTER_LOCATION, searchLocation);


                    String addr = args.getStringOrEmpty(ArgumentKeys.QUERY);

                    // without an address the map menu is opened, otherwise the place screen
                    if (addr.trim().length() == 0) {
                        MapMenuScreen mapMenu = ComponentFactory.getInstance().createHome(this);
                        args.put(ArgumentKeys.CENTER_LOCATION, searchLocation);
                        mapMenu.handleCommand(0, args);
                    } else {
                        ComponentFactory.getInstance().createDialog(this).handleCommand(0, args);
                    }

                    return true;
                }

                case 131: {
                    ComponentFactory.getInstance().createMenu(this).dispatchEvent(new PropertyStore());
                    return true;
                }

                // The app exits only after platformRequest succeeds; if no connection is found,
                // the screen stays.
                case 134: {
                    // open the application URL, then exit
                    try {
                        ((MIDlet) FenvoVelMidlet.instance).platformRequest(appUrl);
                        FenvoVelMidlet.exitApp();
                    } catch (ConnectionNotFoundException e) {
                    }
                    return true;
                }

                case 135: {
                    pageNumber = RouteSettings.getInstance().getTravelMode();
                    pageCount = RouteSettings.getInstance().getAvoidFlags();
                    return true;
                }

                // The current screen is popped before the fresh request is pushed, so the history
                // does not grow.
                case 137: {
                    popHistory();
                    fillRequestParams(args);
                    pushCommand(0, args);
                    restoreHistory();
                    return true;
                }

                case 300: {
                    ComponentFactory.getInstance().createForm(this).runAction(2);
                    return true;
                }

                case 301: {
                    ComponentFactory.getInstance().createForm(this).runAction(1);
                    return true;
                }

                case 302:
                case 1002: {
                    ComponentFactory.getInstance().createList(this).refresh();
                    return true;
                }

                case 303: {
                    loadUpdateInfo();
                    if (PlaceUtils.isVersionNewer(appVersion, platformVersion, updateUrl, releaseNotes)) {
                        showUpdateDialog(true, false);
                    } else {
                        // Shown when no newer version is found, including when no update record
                        // exists.
                        showNotice("", "Directory Mobile is currently up-to-date");
                    }
                    return true;
                }

                case 601: {
                    DirectionsScreen directions = ComponentFactory.getInstance().createMenu(this);
                    args.putInt(ArgumentKeys.DISTANCE_UNIT, pageNumber);
                    args.putInt(ArgumentKeys.ALT_UNIT, pageCount);
                    directions.handleCommand(1, args);
                    return true;
                }

                case 606: {
                    SettingsScreen settings = ComponentFactory.getInstance().createList(this);
                    args = new PropertyStore();
                    args.putInt(ArgumentKeys.ALT_UNIT, pageCount);
                    args.putInt(ArgumentKeys.DISTANCE_UNIT, pageNumber);
                    settings.handleCommand(1, args);
                    return true;
                }

                case 1003: {
                    openAboutScreen();
                    return true;
                }

                case 1007: {
                    PlaceResult mapLocation = (PlaceResult) args.get(ArgumentKeys.MAP_LOCATION);
                    MapMenuScreen mapMenu = ComponentFactory.getInstance().createHome(this);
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
            Drawable target = (Drawable) event.getTarget();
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
        if (command == 2002) {
            Vector vector = new Vector();
            vector.addElement(this);
            Screen.removeScreensOf(vector);
            restoreHistory();
        }
    }

    public final void onChildChanged(Screen namedScreen, int cmd, PropertyStore args) {
        if (namedScreen instanceof SettingsScreen) {
            if (cmd == 2001) {
                // forward all changes
                pageNumber = args.getInt(ArgumentKeys.DISTANCE_UNIT);
                pageCount = args.getInt(ArgumentKeys.ALT_UNIT);
                host.onEnter(0, args);

                restoreHistory();
                return;
            }
        } else {
            if (cmd == 2006 || cmd == 2000) {
                ComponentFactory.getInstance().createHome(this).handleCommand(0, args);
                return;

            } else if (cmd == 2009) {
                // just forward this to parent

                pageNumber = args.getInt(ArgumentKeys.DISTANCE_UNIT);
                pageCount = args.getInt(ArgumentKeys.ALT_UNIT);
                host.onEnter(0, args);
                restoreHistory();

                return;
            }
        }
    }

    /**
     * Each unit change immediately sends both current units to the host.
     */
    public final void setPageCount(byte measurement) {
        this.pageCount = measurement;
        PropertyStore p = new PropertyStore();
        p.putInt(ArgumentKeys.ALT_UNIT, pageCount);
        p.putInt(ArgumentKeys.DISTANCE_UNIT, pageNumber);
        host.onEnter(0, p);

    }

    public final void setPageNumber(byte measurement) {
        this.pageNumber = measurement;

        PropertyStore p = new PropertyStore();
        p.putInt(ArgumentKeys.ALT_UNIT, pageCount);
        p.putInt(ArgumentKeys.DISTANCE_UNIT, pageNumber);
        host.onEnter(0, p);
    }
}
