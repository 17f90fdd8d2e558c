/*
 * Sizes and draws a one-pixel separator. setup gives it one foreground colour for both states and
 * a preferred size from its orientation. draw paints a single line inside the insets in the colour
 * for the current active state.
 */
package unnamed;

public final class DividerRenderer extends Renderer {
	/**
	 * Orientation 1 makes a horizontal one-pixel line stretched across the width;
	 * any other orientation gives a vertical one.
	 */
	public final void setup(Widget node) {
		Separator divider = (Separator) node;
		// Both states get the same colour, so the active check in draw always resolves to that
		// colour.
		node.setForegroundColors(-16777216, -16777216);
		if (divider.getOrientation() == 1) {
			node.setPreferredWidth(Integer.MAX_VALUE);
			node.setPreferredHeight(1);
		} else {
			node.setPreferredWidth(1);
			node.setPreferredHeight(Integer.MAX_VALUE);
		}

	}

	public final void draw(GraphicsContext graphics, boolean selected, Widget node) {
		Separator divider = (Separator) node;
		graphics.setColor(divider.getForegroundColor(divider.isActive()));
		if (divider.getOrientation() == 1) {
			graphics.drawLine(divider.getLeftInset(), divider.getTopInset(), divider.getWidth() - divider.getRightInset(),
					divider.getTopInset());
		} else {
			graphics.drawLine(divider.getLeftInset(), divider.getTopInset(), divider.getLeftInset(),
					divider.getHeight() - divider.getBottomInset());
		}

	}
}
