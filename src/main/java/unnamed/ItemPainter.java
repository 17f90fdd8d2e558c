package unnamed;

public final class ItemPainter extends TitledTextPainter
{

	/**
	 * Height comes from font height plus twice the vertical padding, unless a fixed limit is set;
	 * width covers text, padding, insets, gap and arrow.
	 */
	public final void reset(Widget item)
	{
		LabelItem labelItem = (LabelItem) item;
		if (labelItem.getLimit() == 0)
		{
			item
					.setContentHeight(item.getTextModel().getHeight()
							+ (Theme.current.textPaddingY << 1)
							+ item.getBoundsTop() + item
							.getBoundsBottom());
		} else
		{
			item.setContentHeight(labelItem.getLimit());
		}

		Selectable2 arrow = ImageLoader.loadImage(
				26,
				0);

		item.setFocusIndex(item.getTextModel().stringWidth(
				labelItem.getText())
				+ (Theme.current.textPaddingX << 1)
				+ item.getBoundsLeft() + item.getBoundsRight()
				+ Theme.current.iconGap + arrow.getWidth());
	}

	public final void draw(GraphicsContext g, boolean reverse, Widget item)
	{
		// get LabelItem specific rendering parameters
		LabelItem labelItem = (LabelItem) item;
		String text = labelItem.getText();

		if (labelItem.getTextModel() != null)
		{
			g.setFont(labelItem.getTextModel());
		}
		boolean isFocused = item.isActive();

		// determine rendering attributes from current state
		Selectable2 arrow = null;
		if (isFocused)
		{
			arrow = ImageLoader.loadImage(
					40,
					0);
		} else
		{
			arrow = ImageLoader.loadImage(
					26,
					0);
		}
		// render highlight behind arrow and text
		if (text != null && arrow != null)
		{
			// Highlight width spans text, arrow, twice the padding and the gap, matching the width
			// set in reset.
			int arrowLeft = g.getPainter().stringWidth(text)
					+ arrow.getWidth()
					+ (Theme.current.textPaddingX << 1)
					+ Theme.current.iconGap;

			g.setColor(item.getFocusColor(isFocused));
			g.drawRect(item.getBoundsLeft(), item
					.getBoundsTop(), arrowLeft, item.getLimit()
					- item.getBoundsTop()
					- item.getBoundsBottom());
		}

		// render arrow, anchor: vcenter | left
		if (arrow != null)
		{
			g.drawImage(arrow, item.getBoundsLeft()
					+ Theme.current.textPaddingX, item.getBoundsTop()
					+ (item.getLimit() - item.getBoundsTop() - item.getBoundsBottom())
					/ 2, 6);
		}

		// render menuText
		g.setColor(item.getBorderColor(isFocused));
		// This assumes the arrow is non-null; ScreenController must return an image here.
		int textLeft = item.getBoundsLeft()
				+ arrow.getWidth()
				+ Theme.current.textPaddingX
				+ Theme.current.iconGap;
		int textTop = item.getBoundsTop()
				+ Theme.current.textPaddingY;
		int wp = item.getPosition()
				- item.getBoundsLeft()
				- item.getBoundsRight();
		int hp = item.getLimit() - item.getBoundsTop()
				- item.getBoundsBottom();
		String label = labelItem.getText();
		if (label != null)
		{
			// Scroll offset shifts text left inside a clip so overflow stays hidden.
			int x = textLeft - labelItem.getScrollOffset();
			g.pushClip(textLeft, textTop, wp, hp);
			// anchor: left | top
			g.drawString(label, x, textTop, 20);
			int underlineY = textTop + (g.getPainter().getHeight() - 1);
			// Links are underlined only while highlighted and non-empty.
			if (label.length() > 0 && labelItem.isLink() && labelItem.isHighlighted())
			{
				g.drawLine(x, underlineY, x + g.getPainter().stringWidth(label) - 1, underlineY);
			}
			g.popClip();
			g.getPainter().charsWidth(label.toCharArray(), 0, label.length());
		}
	}
}
