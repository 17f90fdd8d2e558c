/*
 * An overlay cell, hidden at construction, that draws a next-results prompt combining the '*' key
 * character, an icon and a label. The constructor builds the markup and loads the icon and pen
 * once. render draws the markup above the footer text only while showNext is set, and it records
 * the area that was drawn.
 */
package unnamed;

public final class NextResultsField extends MapOverlay {
	private int pageSize;
	private static char keyChar = '*';
	private static int penSlot = 2;
	private String label;
	private Picture icon;
	private TextFont pen;
	private MarkupLayout markup;
	private boolean showNext;

	public NextResultsField(ObjectFactory context, ResourceBundle bundle) {
		super(-1, -1, context);
		this.pageSize = 9;
		// With pageSize 9 the label reads "Next 9 Results".
		this.label = new StringBuffer().append("Next ").append(this.pageSize).append(" Results").toString();
		this.showNext = true;
		this.visible = false;
		String markupText = new StringBuffer().append("<Digit>").append(keyChar).append("</Digit>").append("<Gap>")
				.append("").append("</Gap>").append("<String>").append(this.label).append("</String>").toString();
		this.icon = BundleIcon.loadIcon(315, context, bundle);
		this.pen = context.getFont(penSlot);
		this.markup = new MarkupLayout(markupText, this.icon, this.pen);
	}

	public final void render(GraphicsContext graphics, int width, int height) {
		// While showNext is false nothing is drawn, and the bounds from the last drawn frame are
		// kept.
		if (this.showNext) {
			int[] bounds = new int[4];
			// The y passed is height minus the markup height minus the footer text height, for
			// example 200 - 20 - 16 = 164, so the markup sits just above the footer.
			this.markup.draw(graphics, this.icon, 2237479, 2237479, this.pen, this.factory,
					height - this.markup.getHeight() - Theme.current.footerTextHeight, width, bounds);
			// The four drawn bounds become the cell's bounds: x, y, width and height.
			this.boundsX = bounds[0];
			this.boundsY = bounds[1];
			this.boundsWidth = bounds[2];
			this.boundsHeight = bounds[3];
		}

	}

	public final void setShowNext(boolean showNext) {
		this.showNext = showNext;
	}

	public final boolean isShowNext() {
		return this.showNext;
	}
}
