package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Look of a TableRow: its background image, or else its background colour, and a height that
 * fits its tallest cell.
 */
public final class TableRowRenderer extends ToggleHandler {

    public TableRowRenderer(ObjectFactory factory) {
        super(factory);
    }

    public final void reset(Widget widget) {
        ContainerNode row = (ContainerNode) widget;
        int height = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            Widget cell = row.getChild(i);
            // Each cell is refreshed before its preferred height is read.
            cell.refresh(false);
            int cellHeight = cell.getPreferredHeight();
            // The two largest int values are not taken as heights, so such a cell never sets the
            // row height.
            if (cellHeight != Integer.MAX_VALUE && cellHeight != Integer.MAX_VALUE - 1 && cellHeight > height) {
                height = cellHeight;
            }
        }
        // A row with no counted cell is only as tall as its insets.
        widget.setPreferredHeight(height + widget.getTopInset() + widget.getBottomInset());
    }

    public final void draw(GraphicsContext g, boolean focused, Widget widget) {
        boolean active = widget.isActive();
        Picture image = widget.getImage(active);
        // An image wins over the colour; the fill happens only when factory.isEnabled is false for
        // that colour.
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else if (!factory.isEnabled(widget.getBackgroundColor(active))) {
            g.setColor(widget.getBackgroundColor(active));
            g.fillRect(0, 0, widget.getWidth(), widget.getHeight());
        }
    }
}
