/*
 * A session source that requests a route between two entries and returns it.
 */
package unnamed;

public interface RouteClient extends SessionSource {
    
    Route getRoute();
    
    int requestRoute(SearchEntry origin, SearchEntry destination, int travelMode, int avoidFlags, RequestContext context);
}
