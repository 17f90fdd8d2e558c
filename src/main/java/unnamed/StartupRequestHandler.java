package unnamed;

public final class StartupRequestHandler extends ServerResponseHandler {

    private String name;
    protected SearchClient entryField;
    
    protected StartupRequestHandler(Screen host) {
        super(host);
    }
    
    protected final void processResponse(SessionSource caller, int responseCode) {
        ContextStore prefs = ServerResponseHandler.networkSource.getInput();
        if (caller instanceof SearchClient) {
            prefs.setString((byte)1, (byte)0, this.name);
            prefs.commit();
            
            DefaultUiFactory controller = (DefaultUiFactory)ServiceLocator.getRequestQueue();
            controller.initFonts();
        }
        caller.refresh();
        this.listener.onCommand(10, null);
    }
    
    public final void visitRange(SessionSource caller, int eventType, int value) {
        this.listener.onCommand((caller instanceof EventSink) ? 11 : 13, null);
    }
    
    public final void visitLeaf(SessionSource caller, int eventType) {
        this.listener.onCommand((caller instanceof EventSink) ? 11 : 13, null);
    }
    
    public final void init() {
        ServerResponseHandler.networkSource.getSoundSystem();
        this.entryField = new SearchRequest(ServerResponseHandler.networkSource, ServerResponseHandler.recordStore, this);
        
        this.name = ServerResponseHandler.networkSource.getInput().getString((byte)1, (byte)0);
        String name;
        if (this.name == null || this.name.trim().length() <= 3) {
            this.name = Globals.current.userId;
            if (this.name == null || this.name.length() <= 0) {
                final String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                this.name = "0" + currentTimeMillis.substring(currentTimeMillis.length() - 9);
                name = this.name;
            }
            else {
                name = this.name;
            }
        }
        else {
            name = this.name;
        }
        this.entryField.compareFields(name, "", "", "", "");
    }
}
