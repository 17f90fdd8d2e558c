/*
 * Declares the painting, input, layout and command-menu hooks an implementation supplies, each
 * receiving the WidgetScreen it acts on.
 */
package unnamed;

public interface Painter {
    void paintContent(GraphicsContext canvas, WidgetScreen node);
    void paintForeground(GraphicsContext canvas, WidgetScreen node);
    boolean handleInput(InputEvent event, WidgetScreen node);
    void layout(WidgetScreen node);
    CommandMenu createComponent(MenuCommand[] actions, int group, WidgetScreen node);
    void attachComponent(MenuCommand[] actions, WidgetScreen node, CommandMenu component);
}
