package unnamed;

public interface ServiceRegistry extends UiContext, ValueSource {

    ContextStore getInput();

    TaskRunner getRenderer();

    SuggestionContext getLock();

    LocationSource getTheme();

    Codec getResources();

    ResourceBundle getImages();

    RequestScheduler getSoundSystem();

    SessionManager getDisplay();

    ScreenMetrics getScreen();

    RouteData getScreenManager();

    RequestBuilder getAudio();

    Transport getPlatform();

    ItemFactory getGraphics();

    RouteFactory getFonts();

    RecordFactory getNetwork();

    CacheRecordFactory getStorage();
}
