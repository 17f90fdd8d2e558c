package unnamed;

/**
 * History of the views shown; the active view is the one last made current by offerFirst.
 */
public interface ScreenHistory {
    void offer(Renderable item);

    Renderable poll();

    Renderable peekScreen();

    Renderable peekLast();

    void offerFirst(Renderable item);

    void clear();

    int size();
}
