/*
 * Frames a container and places it inside its parent. setup gives the container the factory's
 * layout from slot 2 and a one-pixel inset on every side. reset runs that layout and then moves
 * the container according to its alignment bits. draw fills the whole area and then hands over to
 * the base renderer's draw, while drawContent outlines the rectangle inside the insets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemBorderPainter extends Renderer {
	private ObjectFactory context;

	public ItemBorderPainter(ObjectFactory context) {
		this.context = context;
	}

	public final void draw(GraphicsContext graphics, boolean selected, Widget node) {
		graphics.setColor(-16777216);
		graphics.fillRect(0, 0, node.getWidth() - 1, node.getHeight() - 1);
		super.draw(graphics, selected, node);
	}

	protected final void drawContent(GraphicsContext graphics, boolean selected, Widget node) {
		graphics.setColor(-2368549);
		// For a 20 by 10 node with insets of 1, the outline starts at (1, 1) and is 18 by 8.
		graphics.drawRect(node.getLeftInset(), node.getTopInset(),
				node.getWidth() - node.getLeftInset() - node.getRightInset(),
				node.getHeight() - node.getTopInset() - node.getBottomInset());
	}

	public final void setup(Widget node) {
		ContainerNode container = (ContainerNode) node;
		container.setLayout(this.context.getContainerLayout(2));
		container.setInsets(1, 1, 1, 1);
	}

	public final void reset(Widget node) {
		ContainerNode container;
		(container = (ContainerNode) node).getLayout().layout(container);
		int width = container.getWidth();
		int height = container.getHeight();
		// Without a parent there is nothing to align against, so the offsets keep their previous
		// values.
		if (container.getContainer() != null) {
			int alignment;
			// Horizontal bits are checked in order LEFT, RIGHT, HCENTER; with none set,
			// x is left as it is.
			if (((alignment = container.getAlignment()) & Graphics.LEFT) != 0) {
				container.setOffsetX(0);
			} else if ((alignment & Graphics.RIGHT) != 0) {
				// Example: a 30-wide container in a 100-wide parent gets x 70 when right-aligned,
				// or 35 when centred.
				container.setOffsetX(container.getContainer().getWidth() - width);
			} else if ((alignment & Graphics.HCENTER) != 0) {
				container.setOffsetX((container.getContainer().getWidth() - width) / 2);
			}

			// Vertical bits TOP, BOTTOM, VCENTER follow the same pattern for y.
			if ((alignment & Graphics.TOP) != 0) {
				container.setOffsetY(0);
			} else if ((alignment & Graphics.BOTTOM) != 0) {
				container.setOffsetY(container.getContainer().getHeight() - height);
			} else if ((alignment & Graphics.VCENTER) != 0) {
				container.setOffsetY((container.getContainer().getHeight() - height) / 2);
			}

		}
	}
}
