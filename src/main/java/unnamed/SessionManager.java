package unnamed;

public final class SessionManager {
    
    private Codec theme;
    private ConnectionInfo sessionConfig;
    
    private TileLookup poller;
    private PolygonFiller cache;
    private HeadingTransform connectionPool;
    private RequestEncoder renderer;
    
    public Transport settings;
    public RequestScheduler callbacks;
    public MapProjection context;
    private MapViewController transport;
    public ObjectFactory display;
    public ResourceBundle keyStore;
    public ServiceRegistry platform;
    
    public int retryCount = 16;
    public long timeoutMillis = 300000L;
    public ObjectTable listener;
    
    private int protocolId;
    
    public final int connect(Pen pen) {
        getTracker().panX = 0;
        getTracker().panY = 0;
        return connect(pen, true);
    }
    
    public final Pen getSession() {
        if (this.getTransport().getListener() != null) {
            return this.getTransport().getListener().getCurrent();
        }
        return null;
    }
    
    public final TileLookup getPoller() {
        if (poller == null)
            poller = new TileLookup(sessionConfig, this);
        return poller;
    }
    
    public final PolygonFiller getHelper() {
        if (cache == null)
            cache = new PolygonFiller(context);
        return cache;
    }
    
    public final HeadingTransform getTracker() {
        if (connectionPool == null)
            connectionPool = new HeadingTransform(context, this, theme);
        return connectionPool;
    }
    
    public final RequestEncoder getRenderer() {
        if (renderer == null)
            renderer = new RequestEncoder(this);
        return renderer;
    }
    
    public final MapView getTransport() {
        if (transport == null)
            transport = new MapViewController(this, protocolId);
        return transport;
    }
    
    public final ScreenMetrics getContext() { return context; }
    
    public final void setRetryCount(int count) {
        retryCount = count;
    }
    
    public final void shutdown() {
        if (poller != null)
            poller.clearCaches();
        if (transport != null) {
            transport.clearCaches();
        }
        InterpolationTable.reset();
    }
    
    public final void setListener(ObjectTable listener) {
        this.listener = listener;
    }
    
    public SessionManager(ConnectionInfo sessionConfig, Transport settings, RequestScheduler callbacks, ObjectFactory display, ResourceBundle keyStore, ServiceRegistry platform) {
        this.sessionConfig = sessionConfig;
        this.settings = settings;
        this.callbacks = callbacks;
        this.platform = platform;
        context = new MapProjection(this);
        protocolId = 41;
        this.display = display;
        theme = settings.getCodec();
        this.keyStore = keyStore;
    }
    
    public final int connect(Pen pen, boolean returnKey) {
        this.getPoller().idle = true;
        ((MapViewController)this.getTransport()).setSelection(pen, returnKey);
        ((MapViewController)this.getTransport()).m_View.refresh();
        return 0;
    }
    
    public final void reconnect() {
        Pen pen;
        if (this.getTransport().getListener() != null) {
            pen = this.getTransport().getListener().getCurrent();
            if (pen != null) {
                this.connect(pen, true);
            }
        }
    }
    
    public final void dispatch(ZoneSampler sample) {
        this.getPoller().requestMissing(sample);
    }
}
