package unnamed;

/**
 * Every method receives the node it acts on, so one instance can serve many nodes.
 */
public interface Painter {
    void paintContent(GraphicsContext canvas, Drawable node);
    void paintForeground(GraphicsContext canvas, Drawable node);
    boolean handleInput(InputEvent event, Drawable node);
    void layout(Drawable node);
    Board createComponent(MenuCommand[] actions, int group, Drawable node);
    void attachComponent(MenuCommand[] actions, Drawable node, Board component);
}
