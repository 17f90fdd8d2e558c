package unnamed;

public interface RouteClient extends SessionSource {
    
    Route getItems();
    
    int score(SearchEntry start, SearchEntry end, int x, int y, RequestContext ctx);
}
