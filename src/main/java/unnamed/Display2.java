package unnamed;

public interface Display2 extends UiContext, ValueSource {

    RecordStore2 getRecordStore();

    TaskRunner getTaskRunner();

    SuggestionContext getCallback();

    Listener getListener();

    EventQueueBase getTheme();

    Codec getView();

    Storage getChunkWriter();

    PendingRequest getRequest();

    SessionManager getSessionManager();

    ScreenMetrics getScreenMetrics();

    RouteData getRouteData();

    ComponentFactory2 getComponentFactory();

    Transport getStore3();

    ItemFactory getItemFactory();

    PlatformServices getPlatformServices();

    RecordFactory getRecordFactory();

    ComponentFactory4 getComponentFactory4();
}
