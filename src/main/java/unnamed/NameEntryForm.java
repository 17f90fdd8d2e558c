package unnamed;

public final class NameEntryForm extends ServerResponseHandler {

    private String name;
    protected QueryHandler entryField;
    
    protected NameEntryForm(ClientCallback host) {
        super(host);
    }
    
    protected final void processResponse(Transaction caller, int responseCode) {
        PacketWriter prefs = ServerResponseHandler.networkSource.getPreferences();
        if (caller instanceof QueryHandler) {
            prefs.putString((byte)1, (byte)0, this.name);
            prefs.commit();
            
            UiFactory3 controller = (UiFactory3)ResultPool.getRequestQueue();
            controller.reload();
        }
        caller.refresh();
        this.listener.navigate(10, null);
    }
    
    public final void visitRange(Transaction caller, int eventType, int value) {
        this.listener.navigate((caller instanceof EventSink) ? 11 : 13, null);
    }
    
    public final void visitLeaf(Transaction caller, int eventType) {
        this.listener.navigate((caller instanceof EventSink) ? 11 : 13, null);
    }
    
    public final void init() {
        ServerResponseHandler.networkSource.prepare();
        this.entryField = new SearchRequest(ServerResponseHandler.networkSource, ServerResponseHandler.recordStore, this);
        
        this.name = ServerResponseHandler.networkSource.getPreferences().getString((byte)1, (byte)0);
        String name;
        if (this.name == null || this.name.trim().length() <= 3) {
            this.name = Globals.current.defaultName;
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
        this.entryField.submitQuery(name, "", "", "", "");
    }
}
