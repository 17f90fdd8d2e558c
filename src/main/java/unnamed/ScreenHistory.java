package unnamed;

/**
 * History of the views shown; the active view is the one last made current by setActive.
 */
public interface ScreenHistory {
    void offer(Renderable item);

    Renderable poll();

    Renderable peekScreen();

    Renderable getActive();

    void setActive(Renderable item);

    void clear();

    int size();
}
