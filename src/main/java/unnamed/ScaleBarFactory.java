/*
 * Holds the collaborators each scale bar needs and builds a new one per call. Each bar is wired to
 * the session's map view and gets the metric flag, position and label gap.
 */
package unnamed;

public final class ScaleBarFactory {
    
    private ObjectFactory factory;
    private ResourceBundle bundle;
    private SessionManager session;
    private Codec codec;
    
    public ScaleBarFactory(ObjectFactory view, ResourceBundle writer, SessionManager manager, Codec theme) {
        factory = view;
        bundle = writer;
        session = manager;
        this.codec = theme;
    }
    
    public final Handler createScaleBar(boolean metric, int x, int y, int labelGap) {
        return new ScaleBarItem(codec, session.getMapView(), bundle, factory, session, metric, x, y, labelGap);
    }
}
