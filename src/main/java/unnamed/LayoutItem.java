package unnamed;

/**
 * Widget that can report a minimum width and be sized and placed directly.
 */
public interface LayoutItem extends Widget {
    int getMinWidth();

    void setHeight(int height);

    void clearLayout();

    void setPosition(int x, int y);
}
