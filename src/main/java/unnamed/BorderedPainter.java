/*
 * Draws and places a dialog-style panel with corner images. draw fills the background as two
 * overlapping rectangles that leave the four corners to their images, then draws the corners and
 * four outline lines in the theme colour. setup sizes the container from the theme, gives it a
 * layout and centres it; reset sizes it again, lays it out and sets its screen offset from its
 * alignment flags.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BorderedPainter extends Renderer {
    private DefaultUiFactory factory;

    public BorderedPainter(ObjectFactory factoryArg) {
        factory = (DefaultUiFactory)factoryArg;
    }

    /**
     * The two rectangles form a cross: one spans the width minus 1 px on each side between the
     * corner heights, the other spans the height minus 1 px between the corner widths. This leaves
     * the corner cells for the images.
     */
    public final void draw(GraphicsContext g, boolean unused, Widget widget) {
        boolean active = widget.isActive();

        Picture topLeft = ImageLoader.loadImage(35, 0);
        Picture topRight = ImageLoader.loadImage(36, 0);
        Picture bottomLeft = ImageLoader.loadImage(38, 0);
        Picture bottomRight = ImageLoader.loadImage(37, 0);

        g.setColor(widget.getBackgroundColor(active));
        g.fillRect(1, topLeft.getHeight(), widget.getWidth() - 2, widget.getHeight() - bottomRight.getHeight()
                - topLeft.getHeight());
        g.fillRect(topLeft.getWidth(), 1, widget.getWidth() - bottomRight.getWidth() - topLeft.getWidth(),
                        widget.getHeight() - 2);
        g.drawImage(topLeft, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Each corner image is anchored to its own corner of the panel.
        g.drawImage(topRight, widget.getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(bottomLeft, 0, widget.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(bottomRight, widget.getWidth(), widget.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        g.setColor(Theme.current.outlineColor);
        // The lines run along the edges at 1 and at width-1 or height-1, starting and ending at
        // the corner images.
        g.drawLine(topLeft.getWidth(), 1, widget.getWidth() - topRight.getWidth(), 1);
        g.drawLine(bottomLeft.getWidth(), widget.getHeight() - 1, widget.getWidth() - bottomRight.getWidth(),
                widget.getHeight() - 1);
        g.drawLine(1, topLeft.getHeight(), 1, widget.getHeight() - bottomLeft.getHeight());
        g.drawLine(widget.getWidth() - 1, topLeft.getHeight(), widget.getWidth() - 1, widget.getHeight()
                - bottomLeft.getHeight());
    }

    public final void setup(Widget w) {
        // The widget must be a ContainerNode; any other widget makes the cast throw.
        ContainerNode container = (ContainerNode)w;
        applyDefaults(container);
        container.setLayout(factory.getContainerLayout(2));
        container.setInsets(0, 0, 0, 0);
        container.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
    }

    protected void applyDefaults(ContainerNode n) {
        n.setPreferredWidth(Theme.current.dialogWidth);
        n.setWidth(n.getPreferredWidth());
        n.setPreferredHeight(Theme.current.dialogMinHeight);
        n.setHeight(n.getPreferredHeight());
    }

    public final void reset(Widget w) {
        ContainerNode n = (ContainerNode)w;
        // Size and layout are applied before the screen check, so they take effect even while the
        // panel is not on a screen.
        applyDefaults(n);
        n.getLayout().layout(n);

        int width = n.getWidth(), height = n.getHeight();
        if (n.getScreen() == null) return;
        int flags = n.getAlignment();

        // LEFT is tested before RIGHT and HCENTER, so it wins when several bits are set. Example:
        // screen width 240 and panel width 200 with HCENTER give offsetX 20.
        if ((flags & Graphics.LEFT) != 0) {
            n.setOffsetX(0);
        } else if ((flags & Graphics.RIGHT) != 0) {
            n.setOffsetX(n.getScreen().getWidth() - width);
        } else if ((flags & Graphics.HCENTER) != 0) {
            n.setOffsetX((n.getScreen().getWidth() - width) / 2);
        }
        if ((flags & Graphics.TOP) != 0) {
            n.setOffsetY(0);
        } else if ((flags & Graphics.BOTTOM) != 0) {
            n.setOffsetY(n.getScreen().getHeight() - height);
        } else if ((flags & Graphics.VCENTER) != 0) {
            n.setOffsetY((n.getScreen().getHeight() - height) / 2);
        }
    }
}
