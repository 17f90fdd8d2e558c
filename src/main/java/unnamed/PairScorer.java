package unnamed;

public interface PairScorer extends SessionSource {
    
    ResourceStore getItems();
    
    int score(SearchEntry start, SearchEntry end, int x, int y, RequestContext ctx);
}
