package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBarPainter extends PanelRenderer {

    /**
     * Constructor. Creates a new <code>ScrollBarPainter</code> instance
     */
    public ScrollBarPainter(ObjectFactory factory) {
        super(factory);
    }

    /**
     * Clears the padding and reserves room for the scrollbar image.
     */
    public final void setup(Widget container) {
        // Padding is cleared, then the scrollbar is made one pixel wider than the bar image.
        container.setInsets(0,
            0,
            0,
            0);

        Picture barImage = ImageLoader.loadImage(31, 0);
        ((ScrollableItem) container).setScrollBarWidth(barImage.getWidth() + 1);
    }

    /**
     * Sets unlimited preferred size.
     */
    public final void reset(Widget component) {
        component.setPreferredWidth(Integer.MAX_VALUE);
        component.setPreferredHeight(Integer.MAX_VALUE);
    }

    /**
     * Draws the background and, if the content can scroll, the scrollbar.
     */
    public final void draw(GraphicsContext g,
                           boolean focused,
                           Widget component) {
        ScrollableItem container = (ScrollableItem) component;

        g.setColor(component.getBackgroundColor(true));

        // Background height is limited to the visible height
        int height = container.getContentHeight();
        // The background is not drawn below the visible height when content is shorter or longer.
        if (height > component.getHeight()) {
            height = component.getHeight();
        }
        g.drawRect(0, 0, component.getWidth(), height);

        if (container.isScrollable()) {
            drawBar(g,
                container.getScrollBarX(),
                0,
                container.getScrollBarWidth(),
                component.getHeight(),
                container);
        }

        g.setColor(-16777216);

        // Looks up the focused child and its neighbours
        int index;
        // The neighbour and focused lookups ignore their results; a negative index would reach
        // getChild(-1).
        if ((index = container.getSelectedIndex()) > 0) {
            container.getChild(index - 1);
        }

        if (index < container.getChildCount() - 1) {
            container.getChild(index + 1);
        }

        container.getChild(index);
    }

    /*
     * Draws the arrows, the track and the thumb of the scrollbar at x, and registers the arrow areas.
     */
    protected final void drawBar(GraphicsContext g,
                                 int x,
                                 int y,
                                 int barWidth,
                                 int barHeight,
                                 ScrollableItem container) {

        Picture thumbImage = ImageLoader.loadImage(31, 0);
        Picture topArrow = ImageLoader.loadImage(29, 0);
        Picture bottomArrow = ImageLoader.loadImage(30, 0);

        // Track length between the two arrow images
        int trackHeight = container.getHeight()
            - bottomArrow.getHeight()
            - topArrow.getHeight();

        // Thumb position and length within the track
        int thumbY = (-container.getScrollOffset()
            - container.getExtraOffset())
            * trackHeight / container.getContentHeight()
            + topArrow.getHeight();
        // Thumb length is visible height over content height of the track; a content height of
        // zero divides by zero.
        int thumbHeight = container.getHeight() * trackHeight / container.getContentHeight();

        g.drawImage(topArrow,
            x,
            0,
            Graphics.TOP | Graphics.LEFT);

        g.drawImage(bottomArrow,
            x,
            barHeight,
            36);

        // Arrow touch areas are widened by 15 pixels on each side.
        container.setUpArrowBounds(x - 15,
            topArrow.getWidth() + 15,
            topArrow.getHeight() + 15);

        container.setDownArrowBounds(x - 15,
            barHeight - bottomArrow.getHeight() - 15,
            bottomArrow.getWidth() + 15,
            bottomArrow.getHeight() + 15);

        g.setColor(Theme.current.scrollBarColor);
        g.fillRect(x,
            0,
            barWidth - 1,
            barHeight - 1);

        // The outer clip confines the thumb to the track, the inner one to its own span.
        g.pushClip(x,
            0 + topArrow.getHeight(),
            barWidth,
            trackHeight);

        g.pushClip(x,
            thumbY,
            barWidth,
            thumbHeight);
        g.drawImage(thumbImage,
            x,
            thumbY,
            Graphics.TOP | Graphics.LEFT);

        g.popClip();

        g.popClip();
    }
}
