package unnamed;

/**
 * Callbacks of a scheduled request, made on the pool thread that runs it.
 */
public interface TaskListener {

    /**
     * All these callbacks come on a pool thread, not on the UI thread.
     */
    void onTaskStarted(ResourceEntry entry);

    /**
     * The reply body is in entry.data; chunk is true for each chunk of a chunked reply.
     */
    void onTaskFinished(ResourceEntry entry, boolean chunk);

    /**
     * The failure code is in entry.type: 2 timeout, 3 write failed, 4 read failed, 15 cannot
     * connect.
     */
    void onTaskFailed(ResourceEntry entry);

    /**
     * state 2 sending, 3 waiting, 4 receiving; percent 0..100.
     */
    void onProgress(byte state, byte percent, RequestContext token);
}
