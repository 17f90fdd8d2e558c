package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;

import javax.microedition.lcdui.Display;

/**
 * Gives access to shared services; several of them are created lazily on first use.
 */
public final class ServiceLocator
{
    private static Buffer registry;
    private static UiFactory scheduler;
    private static LayerSet mgr;
    /**
     * All lazy fields below are created under this one lock, so nested getters can call each other
     * while holding it.
     */
    static Object lock = new Object();
    private static TaskRunner network;
    private static ScreenHistory navigator;
    private static ContextStore session;
    private static DisplayHolder displayHolder;

    static
    {
        (new String[1])[0] = "com.fenvovel";
    }

    public static ResourceBundleFactory getSystemInfo() { return DefaultProviderFactory.getInstance(); }
    public static Transport getLocationService() { return TxNodeFactory.getInstance(); }
    protected static NetworkFactory getSettings() { return DefaultNetworkFactory.getInstance(); }
    public static ItemFactory getDataStore() { return SharedInstance.getInstance(); }
    public static ThreadPoolFactory getDataFactory() { return WidgetFactory.getInstance(); }
    public static CacheRecordFactory getRouteService() { return NodeFactory.getInstance(); }
    public static RecordFactory getMapService() { return DefaultItemFactory.getInstance(); }

    /**
     * Double-checked creation; the fields are not volatile, so the fast unlocked read relies on
     * the platform's memory behaviour.
     */
    public static TaskRunner getNetwork()
    {
        if (network == null)
        {
            synchronized (lock) {
                if (network == null)
                {
                    ThreadPool pool;
                    (pool = ThreadPools.getPool(2)).startThreads();
                    network = WidgetFactory.getInstance().getTaskRunner(pool);
                }
            }
        }
        return network;
    }

    public static UiFactory getRequestQueue()
    {
        if (scheduler == null)
        {
            synchronized (lock) {
                if (scheduler == null)
                {
                    TaskRunner runner;
                    int userId;
                    // Theme.current must be set before the queue is built, and getNetwork runs
                    // inside the same lock.
                    Theme.current = Globals.current.resources;
                    runner = ServiceLocator.getNetwork();
                    userId = Globals.current.statusBarHeight;
                    Services.getInstance().getLock();
                    DefaultUiFactory queue;
                    (queue = new DefaultUiFactory(userId, runner)).setHandler(getConfig());
                    queue.setListener(Globals.current.storage);
                    scheduler = queue;
                }
            }
        }
        return scheduler;
    }

    /**
     * Always takes the lock, even after the layer set exists.
     */
    private static LayerSet getConfig()
    {
        synchronized (lock) {
            if (mgr == null)
            {
                mgr = new LayerSet(ModuleRegistry.getOrCreate(ModuleRegistry.locale, 2));
            }
        }
        return mgr;
    }

    static Buffer getStorage()
    {
        if (registry == null)
        {
            synchronized (lock) {
                if (registry == null)
                {
                    registry = SharedFactory.getInstance().create();
                }
            }
        }
        return registry;
    }

    public static ScreenHistory getNavigator()
    {
        if (navigator == null) {
            synchronized (lock) {
                if (navigator == null) {
                    DisplayHolder manager = getDisplayHolder();
                    AppConfig config = Globals.current;
                    ScreenStack stack = new ScreenStack(manager);
                    // The stack and the canvas point at each other.
                    stack.canvas = (AppCanvas) config.canvas;
                    ((AppCanvas) config.canvas).screens = stack;
                    navigator = stack;
                }
            }
        }
        return navigator;
    }

    private static DisplayHolder getDisplayHolder() {
        if (displayHolder == null) {
            synchronized (lock) {
                if (displayHolder == null) {
                    // Needs FenvoVelMidlet.instance, which startApp sets before this is first
                    // called.
                    displayHolder = getRequestQueue().wrap(Display.getDisplay(FenvoVelMidlet.instance));
                }
            }
        }
        return displayHolder;
    }

    public static MapSessionFactory getAudio()
    {
        return PanelFactory.getInstance();
    }

    public static ContextStore getSession() {
        if (session == null) {
            synchronized (lock) {
                if (session == null) {
                    ContextStore store;
                    (store = RecordCacheFactory.getInstance().create(TxNodeFactory.getInstance(), getStorage(), RecordStores.getStore(0), Services.getInstance())).initString((byte) 2, (byte) 7, "0");
                    session = store;
                }
            }
        }
        return session;
    }

    public static RequestBuilder getTimer()
    {
        return InstanceHolder.getInstance();
    }
}
