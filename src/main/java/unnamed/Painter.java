package unnamed;

/**
 * Every method receives the node it acts on, so one instance can serve many nodes.
 */
public interface Painter {
    void paintContent(GraphicsContext canvas, Drawable node);
    void paintForeground(GraphicsContext canvas, Drawable node);
    boolean handleInput(InputEvent event, Drawable node);
    void layout(Drawable node);
    Board createComponent(Command2[] actions, int actionCount, Drawable node);
    void attachComponent(Command2[] actions, Drawable node, Board component);
}
