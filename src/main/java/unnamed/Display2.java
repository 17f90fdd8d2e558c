package unnamed;

public interface Display2 extends UiContext, ValueSource {

    RecordStore2 getRecordStore();

    TaskRunner getTaskRunner();

    Callback getCallback();

    Listener getListener();

    Theme getTheme();

    View getView();

    ChunkWriter getChunkWriter();

    PendingRequest getRequest();

    SessionManager getSessionManager();

    ScreenMetrics getScreenMetrics();

    RouteData getRouteData();

    ComponentFactory2 getComponentFactory();

    RecordStore3 getStore3();

    ItemFactory getItemFactory();

    PlatformServices getPlatformServices();

    RecordFactory getRecordFactory();

    ComponentFactory4 getComponentFactory4();
}
