/*
 * Paints a header bar. reset gives it the theme's header height and the widest possible preferred
 * width. draw fills the background, optionally draws a state icon near the right edge, draws a
 * divider line, and then draws the label clipped to the text area and shifted by the label's
 * scroll offset. The drawing state always comes from the widget itself, not from the focused
 * argument. When the icon is shown, handleEvent can rewrite one key event into a command event.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BackgroundPainter extends Renderer {

    private UiFactory factory;
    private boolean showsIcon;

    /**
     * Constructor. Creates a new <code>BackgroundPainter</code> instance
     */
    public BackgroundPainter(ObjectFactory factoryArg, boolean hasIcon) {
        super();
        // The cast fails with ClassCastException unless the factory passed in is a UiFactory;
        // setup takes its font from it.
        factory = (UiFactory) factoryArg;
        showsIcon = hasIcon;
    }

    /**
     * Sets colors and font.
     */
    public final void setup(Widget component) {
        component.setBackgroundColors(-1, -16777216);
        component.setTextModel(factory.getFont(5));
    }

    /**
     * Sets preferred size and padding.
     */
    public final void reset(Widget component) {
        component.setPreferredHeight(Theme.current.headerHeight);
        component.setPreferredWidth(Integer.MAX_VALUE);
        // Only the first two insets get headerPadding; the other two are zero.
        component.setInsets(Theme.current.headerPadding,
            Theme.current.headerPadding,
            0,
            0);
    }

    /**
     * Draws the background, the optional icon and the separator line.
     */
    protected final void drawContent(GraphicsContext g,
                                     boolean focused,
                                     Widget component) {
        g.setColor(-1);
        g.fillRect(0, 0, component.getWidth(), component.getHeight());

        Picture
            image,
            backgroundImage;

        // When focused, a loaded background image replaces the plain fill; if the picture or its
        // underlying image is missing, the area is filled with a second solid color instead. The
        // icon image also differs by state.
        if (focused) {
            if ((backgroundImage = ImageLoader.loadImage(50, 0)) == null
                || backgroundImage.getImage() == null) {

                g.setColor(-16777216);
                g.fillRect(0, 0, component.getWidth(), component.getHeight());
            } else {
                g.drawImage(backgroundImage,
                    0,
                    0,
                    Graphics.TOP | Graphics.LEFT);
            }

            image = ImageLoader.loadImage(49, 0);

        } else {
            image = ImageLoader.loadImage(48, 0);
        }

        // The icon's right edge sits headerIconSize in from the right; it is centered vertically.
        if (showsIcon) {
            g.drawImage(image,
                component.getWidth() - Theme.current.headerIconSize,
                component.getHeight() / 2,
                Graphics.VCENTER | Graphics.RIGHT);
        }

        // Separator line
        g.setColor(Theme.current.dividerColor);
        // The divider sits on the last row of the theme header height, not of the component
        // height, so a taller component gets the line inside it.
        g.drawLine(0,
            Theme.current.headerHeight - 1,
            component.getWidth(),
            Theme.current.headerHeight - 1);
    }

    /**
     * Draws background and label string.
     */
    public final void draw(GraphicsContext g,
                           boolean focused,
                           Widget component) {

        // The passed-in flag is overwritten, so colors and images follow isActive.
        focused = component.isActive();
        LabelItem labelModel = (LabelItem) component;
        g.setFont(labelModel.getTextModel());

        // Text area, vertically centered
        int textX = component.getLeftInset(),
            textY = component.getTopInset()
                + (component.getHeight()
                - g.getFont().getHeight()) / 2,
            width = component.getWidth()
                - component.getLeftInset()
                - component.getRightInset(),
            height = component.getHeight() - component.getTopInset();

        // The background is painted before the text color is set, because drawContent changes the
        // color. The text top adds the top inset to half the free height: height 40, top inset 4
        // and a 16-pixel font give 4 + (40 - 16) / 2 = 16.
        drawContent(g, focused, component);
        g.setColor(component.getForegroundColor(focused));

        String label = null;
        if ((label = labelModel.getText()) != null) {
            drawClippedLabel(g, textX, textY, width, height, labelModel, label);
        }
    }

    /**
     * Draws the label clipped to the given area, shifted left by its scroll offset.
     */
    private void drawClippedLabel(GraphicsContext g,
                          int x,
                          int y,
                          int width,
                          int height,
                          LabelItem labelModel,
                          String label) {

        int scrollOffset = labelModel.getScrollOffset();
        int textX = x - scrollOffset;
        // The clip keeps a scrolled label inside the text area; with offset 10 the string starts
        // 10 pixels left of x and its start is cut off.
        g.pushClip(x, y, width, height);
        g.drawString(label, textX, y, Graphics.TOP | Graphics.LEFT);
        g.popClip();
    }

    /**
     * Turns Right into the first command of the screen when the icon is shown.
     */
    public final boolean handleEvent(InputEvent event,
                                     Widget component) {
        WidgetScreen screen;
        MenuCommand[] commands = null;
        // The event becomes type 1, with the first command's id as X, only when its Y value is -6,
        // the icon is shown and the screen has at least one action of kind 1.
        if (event.getEventY() == -6
            && showsIcon
            && (screen = component.getScreen()) != null
            && (commands = screen.findActions(1)) != null
            && commands.length >= 1) {
            int id = commands[0].getId();
            event.setType(1);
            event.setEventX(id);
        }
        // Always returns false, so the event goes on to normal handling whether or not it was
        // rewritten.
        return false;
    }
}
