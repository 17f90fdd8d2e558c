package unnamed;

/**
 * A job run once on its own WorkerThread.
 */
public interface BackgroundJob {
    /**
     * It takes no arguments and returns nothing, so a job holds its own inputs and results.
     */
    void execute();
}
