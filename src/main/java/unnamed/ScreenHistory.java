package unnamed;

/**
 * History of the views shown; the active view is the one last made current by setActive.
 */
public interface ScreenHistory {
    /**
     * ScreenController offers its new map screen here before restoring history.
     */
    void offer(HistoryEntry item);

    HistoryEntry poll();

    HistoryEntry peekScreen();

    HistoryEntry getActive();

    void setActive(HistoryEntry item);

    void clear();

    int size();
}
