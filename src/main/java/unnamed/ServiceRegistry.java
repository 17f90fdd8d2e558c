/*
 * Declares one accessor per shared service. Code holding a registry reaches the context store,
 * scheduling, networking, location, resources and the object factories through a single object, in
 * addition to what UiContext and ValueSource provide.
 */
package unnamed;

public interface ServiceRegistry extends UiContext, ValueSource {

    ContextStore getContextStore();

    TaskRunner getTaskRunner();

    SuggestionContext getSuggestionContext();

    LocationSource getLocationSource();

    Codec getCodec();

    ResourceBundle getResourceBundle();

    RequestScheduler getRequestScheduler();

    SessionManager getSessionManager();

    Projection getScreenMetrics();

    RouteData getRouteData();

    RequestBuilder getRequestBuilder();

    Transport getTransport();

    ItemFactory getItemFactory();

    RouteFactory getRouteFactory();

    RecordFactory getRecordFactory();

    PlaceResultFactory getPlaceResultFactory();
}
