package unnamed;

public interface ItemLookup {
    ThreadPool createThreadPool(int type, boolean policy);
    TaskRunner getCache(ThreadPool item);
}
