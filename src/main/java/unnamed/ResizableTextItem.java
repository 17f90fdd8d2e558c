package unnamed;

final class ResizableTextItem extends BaseWidget implements TextComponent {

	private String text;
	private HtmlRenderer textLayout;

	/**
	 * Constructor
	 * 
	 * @param initialText
	 *            The text to show
	 * @param widgetId
	 *            Passed on to the base widget
	 * @param factory
	 *            UIFactory owner
	 */
	public ResizableTextItem(String initialText, int widgetId, ObjectFactory factory) {
		super(widgetId, factory);

		setPreferredWidth(Integer.MAX_VALUE);
		setFocusable(false);

		text = initialText;

		textLayout = new HtmlRenderer(factory);
	}

	public final void setTextModel(TextFont model) {
		super.setTextModel(model);
		textLayout.setFont(model);
	}

	/**
	 * Set the width of the item
	 * 
	 * @param newWidth
	 *            The width
	 */
	public final void setWidth(int newWidth) {
		super.setWidth(newWidth);

		// Wraps the text to the width left after the x offset and getRightInset().
		int[] size = textLayout.measure(text, newWidth - getOffsetX()
				- getRightInset(), getBottomInset());

		// Content height and height are both the wrapped text height plus the top margin and extra
		// height.
		setPreferredHeight(size[1] + getTopInset() + getSpacing());
		setHeight(size[1] + getTopInset() + getSpacing());
	}

	/**
	 * Paint the item to the screen
	 * 
	 * @param g
	 *            The graphic context
	 */
	public final void paint(GraphicsContext g, boolean force) {
		// Skips all layout work when the item is outside the clip.
		if (!g.intersects(0, 0, width, height))
			return;

		// The layout sets its own colour as it draws, so the item's colour is handed to it.
		textLayout.setColor(getForegroundColor(isActive()));

		textLayout.draw(text, g, getOffsetX(), getTopInset(),
				getWidth() - getOffsetX() - getRightInset(), getHeight()
						- getTopInset() - getSpacing(), getBottomInset());
	}

	public final void setText(String newText) {
		text = newText;

		// Invalidates before refresh so the next paint uses the new text.
		invalidate();
		refresh();
	}

}
