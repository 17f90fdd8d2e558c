/*
 * Gives static access to shared services. Simple getters return factory singletons directly. The
 * task runner, UI factory, layer set, buffer, screen history, display holder and context store are
 * created on first use under double-checked locking on one shared lock. Order matters: the UI
 * factory reads Globals.current, and the screen history needs the AppConfig canvas and
 * FenvoVelMidlet.instance, so both must follow the setup done in startApp.
 */
package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;

import javax.microedition.lcdui.Display;

/**
 * Gives access to shared services; several of them are created lazily on first use.
 */
public final class ServiceLocator
{
    private static Buffer buffer;
    private static UiFactory uiFactory;
    private static LayerSet layerSet;
    /**
     * One monitor guards every lazy getter; Java monitors are reentrant, so getters that call each
     * other while holding it do not deadlock.
     */
    static Object lock = new Object();
    private static TaskRunner taskRunner;
    private static ScreenHistory screenHistory;
    private static ContextStore contextStore;
    private static DisplayHolder displayHolder;

    static
    {
        (new String[1])[0] = "com.fenvovel";
    }

    public static ResourceBundleFactory getResourceBundleFactory() { return DefaultProviderFactory.getInstance(); }
    public static Transport getTransport() { return TxNodeFactory.getInstance(); }
    protected static NetworkFactory getNetworkFactory() { return DefaultNetworkFactory.getInstance(); }
    public static ItemFactory getItemFactory() { return SharedInstance.getInstance(); }
    public static ThreadPoolFactory getThreadPoolFactory() { return WidgetFactory.getInstance(); }
    public static PlaceResultFactory getPlaceResultFactory() { return NodeFactory.getInstance(); }
    public static RecordFactory getRecordFactory() { return DefaultItemFactory.getInstance(); }

    public static TaskRunner getTaskRunner()
    {
        // The unsynchronized check skips locking once the runner exists; the second check inside
        // the lock stops two threads from both creating it.
        if (taskRunner == null)
        {
            synchronized (lock) {
                if (taskRunner == null)
                {
                    ThreadPool pool;
                    (pool = ThreadPools.getPool(2)).startThreads();
                    taskRunner = WidgetFactory.getInstance().getTaskRunner(pool);
                }
            }
        }
        return taskRunner;
    }

    public static UiFactory getUiFactory()
    {
        if (uiFactory == null)
        {
            synchronized (lock) {
                if (uiFactory == null)
                {
                    TaskRunner runner;
                    int barHeight;
                    // Theme.current must be set before the factory is built, and getTaskRunner runs
                    // inside the same lock.
                    Theme.current = Globals.current.theme;
                    runner = ServiceLocator.getTaskRunner();
                    barHeight = Globals.current.statusBarHeight;
                    Services.getInstance().getSuggestionContext();
                    DefaultUiFactory factory;
                    (factory = new DefaultUiFactory(barHeight, runner)).setLayerSet(getLayerSet());
                    factory.setCharLookup(Globals.current.charLookup);
                    uiFactory = factory;
                }
            }
        }
        return uiFactory;
    }

    private static LayerSet getLayerSet()
    {
        // Takes the lock on every call, with no outer null check, unlike the other getters.
        synchronized (lock) {
            if (layerSet == null)
            {
                layerSet = new LayerSet(ModuleRegistry.getOrCreate(ModuleRegistry.locale, 2));
            }
        }
        return layerSet;
    }

    static Buffer getBuffer()
    {
        if (buffer == null)
        {
            synchronized (lock) {
                if (buffer == null)
                {
                    buffer = SharedFactory.getInstance().create();
                }
            }
        }
        return buffer;
    }

    public static ScreenHistory getScreenHistory()
    {
        // Creating the history links the stack and the AppConfig canvas both ways, so the canvas
        // must already exist.
        if (screenHistory == null) {
            synchronized (lock) {
                if (screenHistory == null) {
                    DisplayHolder manager = getDisplayHolder();
                    AppConfig config = Globals.current;
                    ScreenStack stack = new ScreenStack(manager);
                    stack.canvas = (AppCanvas) config.canvas;
                    ((AppCanvas) config.canvas).screens = stack;
                    screenHistory = stack;
                }
            }
        }
        return screenHistory;
    }

    private static DisplayHolder getDisplayHolder() {
        if (displayHolder == null) {
            synchronized (lock) {
                if (displayHolder == null) {
                    // Needs FenvoVelMidlet.instance, which startApp sets before this is first
                    // called.
                    displayHolder = getUiFactory().wrap(Display.getDisplay(FenvoVelMidlet.instance));
                }
            }
        }
        return displayHolder;
    }

    public static MapSessionFactory getMapSessionFactory()
    {
        return PanelFactory.getInstance();
    }

    public static ContextStore getContextStore() {
        if (contextStore == null) {
            synchronized (lock) {
                if (contextStore == null) {
                    ContextStore store;
                    (store = RecordCacheFactory.getInstance().create(TxNodeFactory.getInstance(), getBuffer(), RecordStores.getStore(0), Services.getInstance())).initString((byte) 2, (byte) 7, "0");
                    contextStore = store;
                }
            }
        }
        return contextStore;
    }

    public static RequestBuilder getRequestBuilder()
    {
        return InstanceHolder.getInstance();
    }
}
