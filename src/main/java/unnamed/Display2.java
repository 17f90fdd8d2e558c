package unnamed;

public interface Display2 extends UiContext, ValueSource {

    RecordStore2 getInput();

    TaskRunner getRenderer();

    SuggestionContext getLock();

    LocationSource getTheme();

    Codec getResources();

    Storage getImages();

    RequestScheduler getSoundSystem();

    SessionManager getDisplay();

    ScreenMetrics getScreen();

    RouteData getScreenManager();

    RequestBuilder getAudio();

    Transport getPlatform();

    ItemFactory getGraphics();

    PlatformServices getFonts();

    RecordFactory getNetwork();

    CacheRecordFactory getStorage();
}
