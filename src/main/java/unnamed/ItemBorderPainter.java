package unnamed;

public final class ItemBorderPainter extends Renderer {
	private ObjectFactory context;

	public ItemBorderPainter(ObjectFactory context) {
		this.context = context;
	}

	/**
	 * Fills the node's area with opaque black, then lets the base renderer draw the content, which
	 * adds the border.
	 */
	public final void draw(GraphicsContext graphics, boolean selected, Widget node) {
		graphics.setColor(-16777216);
		graphics.fillRect(0, 0, node.getWidth() - 1, node.getHeight() - 1);
		super.draw(graphics, selected, node);
	}

	protected final void drawContent(GraphicsContext graphics, boolean selected, Widget node) {
		graphics.setColor(-2368549);
		// Border is drawn inside the one-pixel padding that setup assigns.
		graphics.drawRect(node.getPadLeft(), node.getPadTop(),
				node.getWidth() - node.getPadLeft() - node.getPadRight(),
				node.getHeight() - node.getPadTop() - node.getPadBottom());
	}

	public final void setup(Widget node) {
		ContainerNode container = (ContainerNode) node;
		container.setPainter(this.context.getCallback(2));
		container.setPadding(1, 1, 1, 1);
	}

	/**
	 * The listener must run first because it sets the width and height used for placement against
	 * the parent.
	 */
	public final void reset(Widget node) {
		ContainerNode container;
		(container = (ContainerNode) node).getListener().apply(container);
		int width = container.getWidth();
		int height = container.getHeight();
		if (container.getParent() != null) {
			int alignment;
			// Horizontal bits are checked in order 4 (left), 8 (right), 1 (centre); with none set,
			// x is left as it is.
			if (((alignment = container.getAlignment()) & 4) != 0) {
				container.setX(0);
			} else if ((alignment & 8) != 0) {
				container.setX(container.getParent().getWidth() - width);
			} else if ((alignment & 1) != 0) {
				container.setX((container.getParent().getWidth() - width) / 2);
			}

			// Vertical bits 16 (top), 32 (bottom), 2 (centre) follow the same pattern for y.
			if ((alignment & 16) != 0) {
				container.setY(0);
			} else if ((alignment & 32) != 0) {
				container.setY(container.getParent().getHeight() - height);
			} else if ((alignment & 2) != 0) {
				container.setY((container.getParent().getHeight() - height) / 2);
			}

		}
	}
}
