package unnamed;

public interface ItemLookup {
    ThreadPool findItem(int type, boolean policy);
    TaskRunner toEntry(ThreadPool item);
}
