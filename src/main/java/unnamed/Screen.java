/*
 * Base for screens that share one static view history, guarded by a static lock, and a BaseScreen
 * host that draws dialogs and popups. handleInput first deals with the common commands and keys
 * (back, help, exit confirmation, clear-fields confirmation, popup dismissal) and passes
 * everything else to the subclass's handleEvent. The history works in two steps: pushCommand or
 * offer adds a view, and restoreHistory makes the top view the active one. Between those two steps
 * isViewPending is true and handleInput ignores input. setHistory must be called before any
 * history method is used. handleMultiTap adds hidden key-sequence commands, and handleConnect
 * stores a server address that one of those commands reads back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Base class for screens. Keeps the shared history of displayed views and
 * handles the common navigation commands.
 */
public abstract class Screen implements ArgumentKeys
{
	public Screen parent;
	public BaseScreen host;
	public boolean locked;
	public static ScreenHistory history;
	private int clearScreenId;
	private static Object lock = new Object();
    
    public Screen(Screen parent, BaseScreen host)
    {
        this.parent = parent;
        this.host = host;
        
        // A screen with a host registers itself as that host's navigator.
        if (host != null)
            host.setNavigator(this);
    }
    
    public final Screen getParent()
    {
	    return parent;
    }
    
    public abstract void handleCommand (int command, PropertyStore args);
    
    public final void refresh()
    {
        // refresh and dispatchEvent both pass command -1 to handleCommand; they differ only in
        // whether arguments are given.
        handleCommand (-1, null);
    }
    
    public final void runAction(int actionId)
    {
        handleCommand (actionId, null);
    }
    
    public final void dispatchEvent(PropertyStore args)
    {
        handleCommand (-1, args);
    }
    
    protected void onEnter()
    {
    }
    
    /**
     * Returns false without handling anything unless ignoreLock is set or the view on top of the
     * history is the one shown, which isViewPending compares.
     */
    public boolean handleInput (InputEvent evt, PropertyStore args, boolean ignoreLock)
    {
        if (!ignoreLock && isViewPending())
            return false;
        
        // The -202 command and the -7 key call inputSource.hasPopup, so those events need a
        // target.
        WidgetScreen inputSource = (WidgetScreen) evt.getTarget();
        int commandId = evt.getEventX();
        int keyCode = evt.getEventY();
        
        if (evt.getType() == 1)
        {
            if (commandId == -204)
            {
                // The last history entry is never popped, but the back command still counts as
                // handled.
                if (Screen.history.size () > 1)
                {
                    Screen.popHistory();
                    Screen.restoreHistory();
                }
                return true;
            }
            else if (commandId == 1005)
            {
                String helpText = PlaceUtils.getHelpText (inputSource);
                openMessageScreen (helpText);
                
                return true;
            }
            else if (commandId == -200)
            {
                confirmExit();
                return true;
            }
            else if (commandId == -201)
            {
                exit();
                return true;
            }
            else if (commandId == 1004)
            {
                if (parent != null)
                    parent.forwardCommand (2002);
                return true;
            }
            else if (commandId == 1000 || commandId == 1011)
            {
                // The screen id is kept so that a later 1001, the "yes" of the dialog below,
                // clears that screen's fields. The "no" answer, -205, just hides the popup.
                if (inputSource != null)
                    clearScreenId = inputSource.getScreenId();
                String question = "Are you sure you want to Clear All Fields?";
                if (commandId == 1011)
                    question = "Are you sure you want to Clear the field?";
                showChoice(question, "", 1001, -205);
                return true;
            }
            else if (commandId == 1001)
            {
                host.clearFields (clearScreenId);
                host.hidePopup ();
                return true;
            }
            else if (commandId == -205)
            {
                host.hidePopup ();
                return true;
            }
            else if (commandId == -202 && inputSource.hasPopup())
            {
                // While locked, a progress popup cannot be dismissed. Otherwise the popup is
                // hidden and, with no return here, the event still reaches handleEvent.
                if (inputSource.getPopup() instanceof ProgressView && locked)
                    return true;

                host.hidePopup ();
            }
        }
        else if (evt.getType() == 2)
        {
            if (keyCode == -7)
            {
                // Key -7 closes a popup first, then goes back in the history, and on the last
                // entry asks to confirm exit. With an empty history it does nothing but still
                // returns true.
                if (inputSource.hasPopup())
                {
                    if (inputSource.getPopup() instanceof ProgressView && locked)
                        return true;
                    host.hidePopup ();
                }
                else if (Screen.history.size () > 1)
                {
                    Screen.popHistory();
                    Screen.restoreHistory();
                }
                else if (Screen.history.size () == 1)
                    confirmExit();
                
                return true;
            }
        }
        return handleEvent(evt, args);
    }

    public abstract boolean handleEvent(InputEvent evt, PropertyStore args);

    public final void showChoice (String question, String info, int yesCommand, int noCommand)
    {
        host.showConfirm (question, info, yesCommand, noCommand);
    }
    
    public void forwardCommand(int command)
    {
        if (parent != null)
            parent.forwardCommand(command);
    }

    public void onChildChanged(Screen newScreen, int command, PropertyStore args)
    {
    }

    public void onCommand(int command, PropertyStore args)
    {
    }

    /**
     * Request progress (ServerResponseHandler.visitPair): state 2 sending, 3 waiting, 4 receiving.
     */
    public void onPair(byte state, byte percent)
    {
    }

    public final void confirmExit()
    {
        // "Yes" sends -201, which handleInput answers by calling exit; "no" sends -205, which
        // hides the popup.
        showChoice("Do you really want to exit?", "", -201, -205);
    }

    public static void exit()
    {
        // Exit is not done here: an AppStarter task with argument 4 is queued on thread pool 4.
        AppStarter starter = new AppStarter(4);
        ThreadPools.getPool(4).addTask(starter);
    }
    
    public static void setHistory(ScreenHistory queue)
    {
        Screen.history = queue;
    }
    
    public final void pushCommand(int command, PropertyStore args)
    {
        synchronized (lock)
        {
            HistoryEntry view;
            // Only a non-null view from the host is queued, and it is not shown until
            // restoreHistory runs.
            if ((view = host.buildView (command, args)) != null)
                history.offer (view);
        }
    }
    
    public final void pushNext()
    {
        pushCommand(1, null);
    }
    
    public static void popHistory()
    {
        synchronized (lock)
        {
            // Popping an empty history is ignored.
            if (history.size () > 0)
                history.poll ();
        }
    }
    
    public static void restoreHistory()
    {
        synchronized (lock)
        {
            HistoryEntry first;
            // An empty history leaves the active view unchanged.
            if ((first = history.peekScreen ()) != null)
                history.setActive (first);
        }
    }
    
    /**
     * True when the view on top of the history is not the one shown, as between a push and the
     * restore that shows it.
     */
    public static boolean isViewPending()
    {
        boolean pending;
        
        synchronized (lock)
        {
            // Compares by reference, so an equal but distinct entry still counts as pending.
            pending = history.getActive () != history.peekScreen ();
        }
        return pending;
    }
        
    public static HistoryEntry peekHistory()
    {
        HistoryEntry renderable;

        synchronized (lock)
        {
            renderable = history.peekScreen ();
        }
        return renderable;
    }

    public void showDialog (String message, String header)
    {
        if (host != null)
            host.showWaitBox (message, header, host);
    }
    
    public final void showNotice(String header, String message)
    {
        if (host != null)
            host.showDialog(header, message);
    }
    
    public final void showPrompt(String question, String header, int type, long arg)
    {
        if (host != null)
            host.showDialog(question, header, type, BaseScreen.promptImageId, arg);
    }
    
    public final void openMessageScreen(String text)
    {
        if (host != null)
        {
            WidgetScreen nextFocus = host.createMessageScreen (text);
            
            synchronized (lock)
            {
                // The new screen is queued and then made active right away by restoreHistory.
                Screen.history.offer (nextFocus);
            }
            Screen.restoreHistory();
        }
    }
    
    public final void openAboutScreen()
    {
        if (host != null)
        {
            WidgetScreen nextFocus = host.createAboutScreen ();
            
            synchronized (lock)
            {
                Screen.history.offer (nextFocus);
            }
            Screen.restoreHistory();
        }
    }
    
    protected final void showProgress(int stage, int percent)
    {
        if (host != null)
            host.setWaitProgress (stage, percent);
    }
    
    public final void showConfirm (String title, String message, String yesLabel, String noLabel)
    {
        // The answers are fixed to 810 and -202; handleInput hides the popup on -202.
        host.showConfirm (title, message, yesLabel, noLabel, 810, -202);
    }
    
    /**
     * Drains the whole history and puts back only the entries whose default handler is the host of
     * one of the given screens. Entries with a null handler are dropped as well. Every entry must
     * be a WidgetScreen, because of the cast.
     */
    public static void removeScreensOf(Vector screens)
    {
	    Vector kept = new Vector();
	    int count;
	    
	    synchronized (lock)
	    {
	        count = Screen.history.size ();
	        
	        for (int i = 0; i < count; i++)
		    {
			    HistoryEntry renderable;
			
			    if ((renderable = (WidgetScreen) Screen.history.poll ()).getDefaultHandler () != null)
			    {
				    boolean owned = false;
				    
				    for (int j = 0; j < screens.size(); j++)
				    {
					    Screen targetScreen = (Screen) screens.elementAt (j);
					    
					    if (renderable.getDefaultHandler () == targetScreen.host)
					    {
						    owned = true;
						    break;
					    }
				    }
				    if (owned)
				        kept.addElement (renderable);
			    }
		    }
	        
	        // Kept entries are offered back from the last one drained to the first.
	        for (int i = kept.size () - 1; i >= 0; i--)
	        {
	            HistoryEntry renderable = (HistoryEntry) kept.elementAt (i);
	            Screen.history.offer (renderable);
	        }
	    }
    }
    
    /**
     * Matches a typed key sequence against state.primary; after the full sequence, the next key picks
     * a command from state.secondary by its position.
     */
    public final boolean handleMultiTap(InputEvent evt, PropertyStore args, CharPair state)
    {
        int eventX = evt.getEventX();
        // Keys other than 0-9, # and * stay as the null character.
        char key = Character.MIN_VALUE;
        
        if (eventX >= Canvas.KEY_NUM0 && eventX <= Canvas.KEY_NUM9)
            key = (char) ('0' + (eventX - Canvas.KEY_NUM0));
        else if (eventX == Canvas.KEY_POUND)
            key = '#';
        else if (eventX == Canvas.KEY_STAR)
            key = '*';
        
        int commandIndex = -1;
        
        if (state.primary != null && state.secondary != null)
        {
            // More than 2000 ms between keys restarts the sequence. A zero timestamp marks it as
            // already reset.
            if (state.timestamp == 0L || System.currentTimeMillis () - state.timestamp > 2000L)
                state.offset = 0;
            
            state.timestamp = System.currentTimeMillis ();
            
            if (state.offset >= state.primary.length)
            {
                // Example: with a two-key primary, once both keys arrive within the time limit the
                // offset is 2. The next key's position in secondary then chooses the case below,
                // or -1 if it is absent.
                for (int i = 0; i < state.secondary.length; i++)
                {
                    if (state.secondary[i] == key)
                    {
                        commandIndex = i;
                        break;
                    }
                }
                // the sequence starts over after the key that follows it, matched or not
                state.offset = 0;
                state.timestamp = 0L;
            }
            else if (state.primary[state.offset] == key)
            {
                state.offset++;
                // Taken: under a dialog the key comes through the dialog and then the view, and
                // would count twice.
                return true;
            }
            else
            {
                state.offset = 0;
                state.timestamp = 0L;
            }
        }
        else
        {
            state.timestamp = 0L;
            state.offset = 0;
        }
        
        // Only positions 0, 2 and 3 have commands; position 1 and no match return false so the key
        // is handled normally.
        switch (commandIndex)
        {
            case 0:
            {
                // Reads the address that handleConnect stores in store 15, entry 0. The argument
                // is removed when nothing is stored, so a stale value is not passed on.
                byte[] stored = RecordStores.getStore(15).getEntry(new Integer(0));
                String address = stored == null ? null : new String(stored);
                
                if (address != null)
                    args.put(KEY_SERVER_ADDRESS, address);
                else
                    args.remove(KEY_SERVER_ADDRESS);
                
                pushCommand (4, args);
                restoreHistory();
                return true;
            }
            case 2:
            {
                ContextStore store = ServiceLocator.getContextStore();
                store.setString((byte) 3, (byte) 11, "");
                store.setString((byte) 3, (byte) 8, "");
                store.setString((byte) 3, (byte) 5, "");
                store.setString((byte) 3, (byte) 17, "");
                store.setString((byte) 3, (byte) 18, "");
                store.setString((byte) 3, (byte) 1, "");
                store.flush();
                store.setString((byte) 3, (byte) 0, "");
                store.reset();
                store.setString((byte) 2, (byte) 5, "");
                store.setString((byte) 3, (byte) 7, "");
                store.setString((byte) 3, (byte) 4, "");
                store.commit();
                // After blanking the listed context-store values, every record store is deleted
                // before view 8 is pushed.
                RecordStores.deleteAll();
                
                pushCommand (8, null);
                restoreHistory();
                return true;
            }
            case 3:
            {
                ContextStore store;
                
                String lon = (store = Services.getInstance().getContextStore()).getString((byte) 4, (byte) 3);
                String lat = store.getString((byte) 4, (byte) 2);
                String type = store.getString((byte) 4, (byte) 4);
                String name = store.getString((byte) 1, (byte) 0);
                // The array order is name, then the values read from keys 3, 2 and 4 of group 4.
                args.put(KEY_LIST, new String[] {name, lon, lat, type});
                
                pushCommand (5, args);
                restoreHistory();
                return true;
            }
            default:
                return false;
        }

    }
    
    public final void handleConnect(InputEvent evt)
    {
        WidgetScreen focused = (WidgetScreen) evt.getTarget();
        ContainerNode content = focused.getContent();
        
        String address;
        // Selected index 0 means the typed address is used; any other index uses column 1 of the
        // chosen ServerConfig.environments row.
        if (content.getSelectedIndex() == 0)
        {
            LabelledView addressField = (LabelledView) content.getChild(0);
            address = addressField.getText();
        }
        else
        {
            ScrollableItem list = (ScrollableItem) content.getChild(1);
            int serverId = list.getSelectedIndex();
            address = ServerConfig.environments[serverId][1];
        }
        
        if (address != null && address.length() != 0)
        {
            int separatorIndex = address.indexOf(":");
            
            // Missing ports are appended: "host" becomes "host:44003:44002", "host:1" becomes
            // "host:1:44002", and an address with two colons is kept as it is.
            if (separatorIndex == -1)
                address += ":44003:44002";
            else if (address.indexOf(":", separatorIndex + 1) == -1)
                address += ":44002";
            
            RecordStoreCache settingsStore = RecordStores.getStore(15);
            settingsStore.putEntry (new Integer(0), address.getBytes());
            settingsStore.onPause();
        }
        // The screen is left even when the address is null or empty and nothing was stored.
        popHistory();
        restoreHistory();
    }
}
