/*
 * Creates thread pools of a given size and returns a task runner for a pool.
 */
package unnamed;

public interface ThreadPoolFactory {
    ThreadPool createThreadPool(int threads, boolean flag);
    TaskRunner getTaskRunner(ThreadPool pool);
}
