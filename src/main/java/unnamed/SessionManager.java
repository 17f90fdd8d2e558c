package unnamed;

public final class SessionManager {
    
    private Codec theme;
    private ConnectionInfo sessionConfig;
    
    private TileLookup poller;
    private PolygonFiller cache;
    private HeadingTransform connectionPool;
    private RequestEncoder renderer;
    
    public Transport settings;
    public PendingRequest callbacks;
    public ClockTable context;
    private MapViewController transport;
    public ObjectFactory display;
    public Storage keyStore;
    public Display2 platform;
    
    public int retryCount = 16;
    public long timeoutMillis = 300000L;
    public ObjectTable listener;
    
    private int protocolId;
    
    public final int connect(Pen pen) {
        connectionPool.panX = 0;
        connectionPool.panY = 0;
        return connect(pen, true);
    }
    
    public final Pen getSession() {
        if (this.getTransport().getSelection() != null) {
            return this.getTransport().getSelection().getPen();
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
    
    public final SequenceControl getTracker() {
        if (connectionPool == null)
            connectionPool = new HeadingTransform(context, this, theme);
        return connectionPool;
    }
    
    public final RequestEncoder getRenderer() {
        if (renderer == null)
            renderer = new RequestEncoder(this);
        return renderer;
    }
    
    public final TaskHandle getTransport() {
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
            poller.close();
        if (transport != null) {
            transport.dispose();
        }
        InterpolationTable.reset();
    }
    
    public final void setListener(ObjectTable listener) {
        this.listener = listener;
    }
    
    public SessionManager(ConnectionInfo sessionConfig, Transport settings, PendingRequest callbacks, ObjectFactory display, Storage keyStore, Display2 platform) {
        this.sessionConfig = sessionConfig;
        this.settings = settings;
        this.callbacks = callbacks;
        this.platform = platform;
        context = new ClockTable(this);
        protocolId = 41;
        this.display = display;
        theme = settings.getListener();
        this.keyStore = keyStore;
    }
    
    public final int connect(Pen pen, boolean returnKey) {
        this.getPoller().active = false;
        ((MapViewController)this.getTransport()).setSelection(pen, returnKey);
        ((MapViewController)this.getTransport()).surface.refresh();
        return 0;
    }
    
    public final void reconnect() {
        Pen pen;
        if (this.getTransport().getSelection() != null) {
            pen = this.getTransport().getSelection().getPen();
            if (pen != null) {
                this.connect(pen, true);
            }
        }
    }
    
    public final void dispatch(ZoneSampler sample) {
        this.getPoller().submit(sample);
    }
}
