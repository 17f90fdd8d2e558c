package unnamed;

/**
 * Draws a rounded-corner panel from four corner images with a filled body and border lines.
 */
public class BorderedPainter extends Renderer {
    private UiFactory3 host;

    public BorderedPainter(ObjectFactory root) {
        host = (UiFactory3)root;
    }

    public final void draw(GraphicsContext g, boolean unused, Widget listener) {
        boolean b = listener.isFocused();

        Selectable2 topLeft = ImageLoader.loadImage(35, 0);
        Selectable2 topRight = ImageLoader.loadImage(36, 0);
        Selectable2 bottomLeft = ImageLoader.loadImage(38, 0);
        Selectable2 bottomRight = ImageLoader.loadImage(37, 0);

        g.setColor(listener.getBackgroundColor(b));
        // Two overlapping rects cover the body apart from the corner images.
        g.drawRect(1, topLeft.getHeight(), listener.getWidth() - 2, listener.getHeight() - bottomRight.getHeight()
                - topLeft.getHeight());
        g.drawRect(topLeft.getWidth(), 1, listener.getWidth() - bottomRight.getWidth() - topLeft.getWidth(),
                        listener.getHeight() - 2);
        g.drawImage(topLeft, 0, 0, 20);
        // Anchors 24, 36 and 40 pin each corner image to its own edge of the panel.
        g.drawImage(topRight, listener.getWidth(), 0, 24);
        g.drawImage(bottomLeft, 0, listener.getHeight(), 36);
        g.drawImage(bottomRight, listener.getWidth(), listener.getHeight(), 40);
        g.setColor(Theme.current.borderColor);
        g.drawLine(topLeft.getWidth(), 1, listener.getWidth() - topRight.getWidth(), 1);
        g.drawLine(bottomLeft.getWidth(), listener.getHeight() - 1, listener.getWidth() - bottomRight.getWidth(),
                listener.getHeight() - 1);
        g.drawLine(1, topLeft.getHeight(), 1, listener.getHeight() - bottomLeft.getHeight());
        g.drawLine(listener.getWidth() - 1, topLeft.getHeight(), listener.getWidth() - 1, listener.getHeight()
                - bottomLeft.getHeight());
    }

    public final void setup(Widget w) {
        ContainerNode c1 = (ContainerNode)w;
        applyDefaults(c1);
        c1.setCallback(host.getCallback(2));
        c1.setPadding(0, 0, 0, 0);
        c1.setStyle(3);
    }

    protected void applyDefaults(ContainerNode n) {
        n.setPreferredWidth(Theme.current.panelWidth);
        n.setLayoutWidth(n.getPreferredWidth());
        n.setPreferredHeight(Theme.current.panelHeight);
        n.setLayoutHeight(n.getPreferredHeight());
    }

    /**
     * Lays the panel out at theme size and then aligns it on the canvas; without a canvas it is
     * left unpositioned.
     */
    public final void reset(Widget w) {
        ContainerNode n = (ContainerNode)w;
        applyDefaults(n);
        n.getLayout().handle(n);

        int width = n.getWidth(), height = n.getHeight();
        if (n.getCanvas() == null) return;
        int flags = n.getAlignment();

        // Left and top flags win over right and bottom, which win over centring.
        if ((flags & 0x04) != 0) {
            n.setX(0);
        } else if ((flags & 0x08) != 0) {
            n.setX(n.getCanvas().getWidth() - width);
        } else if ((flags & 0x01) != 0) {
            n.setX((n.getCanvas().getWidth() - width) / 2);
        }
        if ((flags & 0x10) != 0) {
            n.setY(0);
        } else if ((flags & 0x20) != 0) {
            n.setY(n.getCanvas().getHeight() - height);
        } else if ((flags & 0x02) != 0) {
            n.setY((n.getCanvas().getHeight() - height) / 2);
        }
    }
}
