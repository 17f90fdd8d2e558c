package unnamed;

public final class DividerRenderer extends Renderer {
	/**
	 * A length of 1 makes a horizontal one-pixel line stretched across the width; any other length
	 * gives a vertical one.
	 */
	public final void setup(Widget node) {
		Sized2 divider = (Sized2) node;
		node.setColors(-16777216, -16777216);
		if (divider.getLength() == 1) {
			node.setMaxWidth(Integer.MAX_VALUE);
			node.setMaxHeight(1);
		} else {
			node.setMaxWidth(1);
			node.setMaxHeight(Integer.MAX_VALUE);
		}

	}

	public final void draw(GraphicsContext graphics, boolean selected, Widget node) {
		Sized2 divider = (Sized2) node;
		graphics.setColor(divider.getColorAt(divider.getColorIndex()));
		if (divider.getLength() == 1) {
			// The horizontal line runs along the top padding edge and the vertical one along the
			// left padding edge.
			graphics.drawLine(divider.getPadLeft(), divider.getPadTop(), divider.getWidth() - divider.getPadRight(),
					divider.getPadTop());
		} else {
			graphics.drawLine(divider.getPadLeft(), divider.getPadTop(), divider.getPadLeft(),
					divider.getHeight() - divider.getPadBottom());
		}

	}
}
