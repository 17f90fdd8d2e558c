package unnamed;

public interface ThreadPoolFactory {
    ThreadPool createThreadPool(int type, boolean policy);
    TaskRunner getCache(ThreadPool item);
}
