package unnamed;

public final class ScaleBarFactory {
    
    private ObjectFactory context;
    private ResourceBundle chunkWriter;
    private SessionManager sessionManager;
    private Codec theme;
    
    public ScaleBarFactory(ObjectFactory view, ResourceBundle writer, SessionManager manager, Codec theme) {
        context = view;
        chunkWriter = writer;
        sessionManager = manager;
        this.theme = theme;
    }
    
    public final Handler createMapView(boolean enabled, int y1, int x2, int y2) {
        return new ScaleBarItem(theme, sessionManager.getTransport(), chunkWriter, context, sessionManager, enabled, y1, x2, y2);
    }
}
