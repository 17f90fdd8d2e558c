package unnamed;

public interface Display2 extends UiContext, ValueSource {

    RecordStore2 getInput();

    TaskRunner getRenderer();

    SuggestionContext getLock();

    EventQueueBase getTheme();

    Codec getResources();

    Storage getImages();

    PendingRequest getSoundSystem();

    SessionManager getDisplay();

    ScreenMetrics getScreen();

    RouteData getScreenManager();

    ComponentFactory2 getAudio();

    Transport getPlatform();

    ItemFactory getGraphics();

    PlatformServices getFonts();

    RecordFactory getNetwork();

    ComponentFactory4 getStorage();
}
