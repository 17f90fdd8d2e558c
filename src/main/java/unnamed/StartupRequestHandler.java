/*
 * Drives startup registration. init picks a user name and sends it through a new SearchRequest,
 * and the response callbacks forward commands to the screen listener. On a response from a
 * SearchClient, the name is stored under context key (1, 0) and fonts are set up. Every response
 * then refreshes the request and issues command 10. visitRange and visitLeaf issue 11 for an
 * EventSink request and 13 otherwise.
 */
package unnamed;

public final class StartupRequestHandler extends ServerResponseHandler {

    private String userName;
    protected SearchClient registration;
    
    protected StartupRequestHandler(Screen listener) {
        super(listener);
    }
    
    protected final void processResponse(SessionSource request, int responseCode) {
        ContextStore prefs = ServerResponseHandler.services.getContextStore();
        if (request instanceof SearchClient) {
            // Saves the name init chose, so a generated name carries over to the next start.
            prefs.setString((byte)1, (byte)0, this.userName);
            prefs.commit();
            
            ((DefaultUiFactory)ServiceLocator.getUiFactory()).initFonts();
        }
        request.refresh();
        this.listener.onCommand(10, null);
    }
    
    public final void visitRange(SessionSource request, int eventType, int value) {
        this.listener.onCommand((request instanceof EventSink) ? 11 : 13, null);
    }
    
    public final void visitLeaf(SessionSource request, int eventType) {
        this.listener.onCommand((request instanceof EventSink) ? 11 : 13, null);
    }
    
    public final void init() {
        ServerResponseHandler.services.getRequestScheduler();
        this.registration = new SearchRequest(ServerResponseHandler.services, ServerResponseHandler.server, this);
        
        this.userName = ServerResponseHandler.services.getContextStore().getString((byte)1, (byte)0);
        String sentName;
        // A stored name of three or fewer non-space characters counts as missing, and the global
        // user id is tried next.
        if (this.userName == null || this.userName.trim().length() <= 3) {
            this.userName = Globals.current.userId;
            if (this.userName == null || this.userName.length() <= 0) {
                // Last resort is "0" plus the last nine digits of the current time in
                // milliseconds: a time ending in 123456789 gives "0123456789".
                final String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                this.userName = "0" + currentTimeMillis.substring(currentTimeMillis.length() - 9);
                sentName = this.userName;
            }
            else {
                sentName = this.userName;
            }
        }
        else {
            sentName = this.userName;
        }
        this.registration.search(sentName, "", "", "", "");
    }
}
