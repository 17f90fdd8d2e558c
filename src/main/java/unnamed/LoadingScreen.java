/*
 * handleCommand picks the startup path. Without a stored user name the state becomes -1. Any state
 * other than 1 pushes the next screen, restores history, waits a second and calls execute at once,
 * while state 1 refreshes the update-check screen and hands this job to a WorkerThread. execute
 * either sends a pending log record, or an empty event, through an EventLogClient tied to startup,
 * or calls startup.init() when no session exists. The exit prompt carries code 140, which
 * handleEvent maps back to execute.
 */
package unnamed;

/**
 * Startup screen: resumes a saved session in the background, or registers a new user name when no
 * session is stored.
 */
public final class LoadingScreen extends Screen implements BackgroundJob {
    private StartupRequestHandler startup;

    private int state;

    private CharPair keyMap;

    public LoadingScreen(BaseScreen host) {
        super(null, host);
        keyMap = new CharPair();
        // These two char sets reach handleMultiTap for every type-2 event whose target has a
        // popup.
        keyMap.setChars(new char[] { '#', '*', '1', '3' }, new char[] { '1', '2', '3', '4', '5', '6', '7' });
        // The handler receives this screen, and both execute and onEnter go through it.
        startup = new StartupRequestHandler(this);
    }
    public final boolean handleInput(InputEvent event, PropertyStore args, boolean ignoreLock) {
    	// Only type-2 events with Y of -7 on a target whose popup is a ProgressView raise the exit
    	// prompt, after the pending request is reset. While locked, such an event is consumed
    	// without prompting.
    	if (event.getType() == 2 && event.getEventY() == -7) {
            WidgetScreen component = (WidgetScreen) event.getTarget();
            if (component.hasPopup() && component.getPopup() instanceof ProgressView) {
                if (locked) {
                    return true;
                }
                onEnter();
                showChoice("Do you really want to exit?", "", -201, 140);
                return true;
            }
        }
        return super.handleInput(event, args, ignoreLock);
    }

    public final boolean handleEvent(InputEvent event, PropertyStore args) {
        // For type-1 events the X value carries the command code: -206 connects and 140 re-runs
        // execute.
        int cmd = event.getEventX();

        if (event.getType() == 1) {
            switch (cmd) {
            case -206:
                handleConnect(event);
               break;
            case 140:
                execute();
                break;
            }
        }
        // Type-2 events over a popup are treated as multi-tap text entry using keyMap, and that
        // call's result is returned.
        if (2 == event.getType() && ((WidgetScreen) event.getTarget()).hasPopup()) {
            return handleMultiTap(event, args, keyMap);
        }
        return false;
    }


    public final void handleCommand(int command, PropertyStore args) {
        // Forcing -1 sends a first launch down the direct path, where execute reaches
        // startup.init().
        if (!hasSavedSession()) {
            command = -1;
        }
        state = command;
        if (state != 1) {
        	pushNext();
            restoreHistory();
        }
        try {
            // Blocks the calling thread for about a second before loading starts. An interruption
            // just ends the wait early.
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        if (state == 1) {
            ComponentFactory.getInstance().getUpdateCheckScreen().refresh();
            // In state 1 the work runs on a new thread with this BackgroundJob instead of on the
            // caller's thread.
            WorkerThread thread = new WorkerThread(this);
            thread.start();
        } else {
            execute();
        }
    }

    public final void execute() {
        // The progress dialog appears only on the direct path. The state-1 background path shows
        // none.
        if (state != 1) {
            showDialog("Launching app...", "Downloading images...");
        }
        if (hasSavedSession()) {
            ServerResponseHandler.services.getRequestScheduler();
            EventSink source = new EventLogClient(ServerResponseHandler.services, ServerResponseHandler.server, startup);
            LogQueue queue = LogQueue.getInstance();
            queue.load();
            DataNode record = queue.getPendingRecord();
            // A stored record with at least one string is tagged with writeLong(215L) and sent
            // whole. Otherwise an empty event is logged.
            if (record != null && record.getStringCount() > 0) {
                record.writeLong(215L);
                source.logEventRecord(0L, Integer.MIN_VALUE, Integer.MIN_VALUE, "", record);
                // The queue is cleared only after the record has been passed to logEventRecord.
                queue.clear();
            } else {
                source.logEvent(0L, "");
            }
        } else {
            this.startup.init();
        }
    }

    private static boolean hasSavedSession() {
        // A session counts as saved when the string at (1, 0) is non-null and at least five
        // characters long. For example, "abcd" fails, and so does null.
        String username = Services.getInstance().getContextStore().getString((byte) 1, (byte) 0);
        if (username != null && username.length() >= 5) {
        	return true;
        }
        return false;
    }

    public final void onCommand(int id, PropertyStore args) {
        // In state 1 every command callback is dropped, including the connection-failure prompt.
        if (state == 1) {
            return;
        }
        switch (id) {
            case 10:
                ComponentFactory.getInstance().getUpdateCheckScreen().refresh();
                break;
            case 13:
                    showPrompt("", "Can not connect to server", -201, 0L);
                break;
        }
    }

    protected final void onEnter() {
    	// When no registration exists, onEnter does nothing.
    	if (startup != null && startup.registration != null) {
    		startup.registration.refresh();
    	}
    }
}
