package unnamed;

public interface PairScorer extends Transaction {
    
    ResourceStore getItems();
    
    int score(Address start, Address end, int x, int y, RequestContext ctx);
}
