/*
 * Sizes and draws a label item as an arrow image followed by its text on a highlighted strip.
 * reset computes the preferred size from the text width, the theme's hint padding, the insets and
 * the arrow width, or uses the label's own height when that is nonzero. draw repeats the same
 * sums, so the highlight covers arrow and text exactly. The text is drawn inside a clip and
 * shifted left by the label's scroll offset, and it is underlined only while the focusable label
 * is active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemPainter extends TitledTextPainter
{

	public final void reset(Widget item)
	{
		LabelItem labelItem = (LabelItem) item;
		if (labelItem.getHeight() == 0)
		{
			// A zero label height means the height is computed: font height plus twice the
			// vertical padding plus the top and bottom insets. For example, 16 + 2·3 + 2 + 2 = 26.
			item
					.setPreferredHeight(item.getTextModel().getHeight()
							+ (Theme.current.hintPaddingY << 1)
							+ item.getTopInset() + item
							.getBottomInset());
		} else
		{
			item.setPreferredHeight(labelItem.getHeight());
		}

		// The arrow is loaded here only for its width, which is added to the preferred width.
		Picture arrow = ImageLoader.loadImage(
				26,
				0);

		item.setPreferredWidth(item.getTextModel().stringWidth(
				labelItem.getText())
				+ (Theme.current.hintPaddingX << 1)
				+ item.getLeftInset() + item.getRightInset()
				+ Theme.current.arrowGap + arrow.getWidth());
	}

	public final void draw(GraphicsContext g, boolean focused, Widget item)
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
		Picture arrow = null;
		// The arrow and colors follow item.isActive(), not the focused argument.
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
			int highlightWidth = g.getFont().stringWidth(text)
					+ arrow.getWidth()
					+ (Theme.current.hintPaddingX << 1)
					+ Theme.current.arrowGap;

			g.setColor(item.getBackgroundColor(isFocused));
			g.fillRect(item.getLeftInset(), item
					.getTopInset(), highlightWidth, item.getHeight()
					- item.getTopInset()
					- item.getBottomInset());
		}

		// render arrow, anchor: vcenter | left
		if (arrow != null)
		{
			g.drawImage(arrow, item.getLeftInset()
					+ Theme.current.hintPaddingX, item.getTopInset()
					+ (item.getHeight() - item.getTopInset() - item.getBottomInset())
					/ 2, Graphics.VCENTER | Graphics.LEFT);
		}

		// render menuText
		g.setColor(item.getForegroundColor(isFocused));
		// This assumes the arrow is non-null; ImageLoader always returns an image here.
		int textLeft = item.getLeftInset()
				+ arrow.getWidth()
				+ Theme.current.hintPaddingX
				+ Theme.current.arrowGap;
		int textTop = item.getTopInset()
				+ Theme.current.hintPaddingY;
		int clipWidth = item.getWidth()
				- item.getLeftInset()
				- item.getRightInset();
		int clipHeight = item.getHeight() - item.getTopInset()
				- item.getBottomInset();
		String label = labelItem.getText();
		if (label != null)
		{
			// The text origin moves left by the scroll offset. The clip starts at textLeft, so
			// characters scrolled past the arrow stay hidden.
			int x = textLeft - labelItem.getScrollOffset();
			g.pushClip(textLeft, textTop, clipWidth, clipHeight);
			// anchor: left | top
			g.drawString(label, x, textTop, Graphics.TOP | Graphics.LEFT);
			int underlineY = textTop + (g.getFont().getHeight() - 1);
			// Focusable labels are underlined only while active and non-empty.
			if (label.length() > 0 && labelItem.isFocusable() && labelItem.isActive())
			{
				g.drawLine(x, underlineY, x + g.getFont().stringWidth(label) - 1, underlineY);
			}
			g.popClip();
			g.getFont().charsWidth(label.toCharArray(), 0, label.length());
		}
	}
}
