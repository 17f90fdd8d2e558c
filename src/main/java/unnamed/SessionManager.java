/*
 * Owns one map session's shared collaborators. Transport, scheduler, projection and registry are
 * set at construction. The tile lookup, polygon filler, heading transform, request encoder and map
 * view controller are built on their first getter call and reused afterwards. connect points the
 * map view at a MapState and refreshes it, reconnect repeats that for the panel's current map, and
 * shutdown clears the caches of whichever helpers exist.
 */
package unnamed;

public final class SessionManager {
    
    private Codec codec;
    private ConnectionInfo server;
    
    private TileLookup tileLookup;
    private PolygonFiller polygonFiller;
    private HeadingTransform headingTransform;
    private RequestEncoder requestEncoder;
    
    public Transport transport;
    public RequestScheduler scheduler;
    public MapProjection projection;
    private MapViewController mapView;
    public ObjectFactory factory;
    public ResourceBundle bundle;
    public ServiceRegistry registry;
    
    /**
     * retryCount starts at 16 and timeoutMillis at 300000, which is five minutes; setRetryCount
     * replaces the first.
     */
    public int retryCount = 16;
    public long timeoutMillis = 300000L;
    public ObjectTable config;
    
    /**
     * Fixed to 41 in the constructor and passed to MapViewController when that is first built.
     */
    private int protocolId;
    
    /**
     * Zeroes the heading transform's pan offsets first, creating the transform if needed, then
     * connects with the flag set to true.
     */
    public final int connect(MapState pen) {
        getHeadingTransform().panX = 0;
        getHeadingTransform().panY = 0;
        return connect(pen, true);
    }
    
    /**
     * Returns null when the map view has no panel yet; the getter call itself still creates the
     * map view controller.
     */
    public final MapState getCurrentPen() {
        if (this.getMapView().getPanel() != null) {
            return this.getMapView().getPanel().getMap();
        }
        return null;
    }
    
    public final TileLookup getTileLookup() {
        if (tileLookup == null)
            tileLookup = new TileLookup(server, this);
        return tileLookup;
    }
    
    public final PolygonFiller getPolygonFiller() {
        if (polygonFiller == null)
            polygonFiller = new PolygonFiller(projection);
        return polygonFiller;
    }
    
    public final HeadingTransform getHeadingTransform() {
        if (headingTransform == null)
            headingTransform = new HeadingTransform(projection, this, codec);
        return headingTransform;
    }
    
    public final RequestEncoder getRequestEncoder() {
        if (requestEncoder == null)
            requestEncoder = new RequestEncoder(this);
        return requestEncoder;
    }
    
    /**
     * Always builds a MapViewController, which the casts in connect rely on.
     */
    public final MapView getMapView() {
        if (mapView == null)
            mapView = new MapViewController(this, protocolId);
        return mapView;
    }
    
    public final Projection getProjection() { return projection; }
    
    public final void setRetryCount(int count) {
        retryCount = count;
    }
    
    public final void shutdown() {
        // Tests the fields directly instead of calling the getters, so shutdown never builds a
        // helper just to clear it.
        if (tileLookup != null)
            tileLookup.clearCaches();
        if (mapView != null) {
            mapView.clearCaches();
        }
        InterpolationTable.reset();
    }
    
    public final void setConfig(ObjectTable listener) {
        this.config = listener;
    }
    
    public SessionManager(ConnectionInfo sessionConfig, Transport settings, RequestScheduler callbacks, ObjectFactory display, ResourceBundle keyStore, ServiceRegistry platform) {
        this.server = sessionConfig;
        this.transport = settings;
        this.scheduler = callbacks;
        this.registry = platform;
        projection = new MapProjection(this);
        protocolId = 41;
        this.factory = display;
        codec = settings.getCodec();
        this.bundle = keyStore;
    }
    
    /**
     * Marks the tile lookup idle, hands the pen and flag to the controller, then refreshes the
     * controller's view. The result is always 0.
     */
    public final int connect(MapState pen, boolean returnKey) {
        this.getTileLookup().idle = true;
        ((MapViewController)this.getMapView()).setSelection(pen, returnKey);
        ((MapViewController)this.getMapView()).m_View.refresh();
        return 0;
    }
    
    /**
     * Does nothing when there is no panel or the panel holds no map.
     */
    public final void reconnect() {
        MapState pen;
        if (this.getMapView().getPanel() != null) {
            pen = this.getMapView().getPanel().getMap();
            if (pen != null) {
                this.connect(pen, true);
            }
        }
    }
    
    /**
     * Asks the tile lookup, created on demand, to request what the sample lacks.
     */
    public final void dispatch(ZoneSampler sample) {
        this.getTileLookup().requestMissing(sample);
    }
}
