package unnamed;

/**
 * Shared look of a widget: set up once when attached, reset when the widget is dirty, drawn on
 * each paint and offered the widget's events. Every method does nothing by default.
 */
public abstract class Renderer {

  public void setup(Widget widget) {
  }

  public void reset(Widget widget) {
  }

  /**
   * Subclasses can override draw to wrap the drawing, or only drawContent.
   */
  public void draw(GraphicsContext g, boolean focused, Widget widget) {
    drawContent(g, focused, widget);
  }

  protected void drawContent(GraphicsContext g, boolean focused, Widget widget) {
  }

  public boolean handleEvent(InputEvent event, Widget widget) {
    return false;
  }
}
