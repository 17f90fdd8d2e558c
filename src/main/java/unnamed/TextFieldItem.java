package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text cell of a result row: the label line in labelFont over the description and the text lines
 * in descFont, each cut to the width. Empty lines take no room. count becomes the widget id.
 */
final class TextFieldItem extends BaseWidget {
	private String label;
	private TextFont labelFont;
	private String description;
	private String text;
	private TextFont descFont;

	TextFieldItem(String label, TextFont labelFont, String description, String text, TextFont descFont, int count, boolean isRequired, ObjectFactory factory) {
		super(count, factory);
		this.label = label;
		this.labelFont = labelFont;
		this.description = description;
		this.text = text;
		this.descFont = descFont;
		// Asks for all the width it can get; the row's layout sets the real width.
		setPreferredWidth(Integer.MAX_VALUE);
	}

	public final int getPreferredHeight() {
		// A null or empty line adds nothing, so with all three empty the cell is only its insets
		// tall.
		return lineHeight(label, labelFont) + lineHeight(description, descFont) + lineHeight(text, descFont)
				+ getTopInset() + getBottomInset();
	}

	private static int lineHeight(String line, TextFont font) {
		return line == null || line.length() == 0 ? 0 : font.getHeight();
	}

	public final void paint(GraphicsContext g, boolean focused) {
		// Nothing is drawn when the cell lies outside the clip.
		if (!g.intersects(0, 0, width, height)) {
			return;
		}
		g.setColor(getForegroundColor(isActive()));
		int x = getLeftInset();
		int w = width - x - getRightInset();
		int y = drawLine(g, label, labelFont, x, getTopInset(), w);
		y = drawLine(g, description, descFont, x, y, w);
		drawLine(g, text, descFont, x, y, w);
	}

	private static int drawLine(GraphicsContext g, String line, TextFont font, int x, int y, int width) {
		if (line == null || line.length() == 0) {
			return y;
		}
		g.setFont(font);
		g.drawString(TextUtils.truncateText(line, width, font, true), x, y, Graphics.TOP | Graphics.LEFT);
		// Lines sit exactly one font height apart with no gap, matching getPreferredHeight.
		return y + font.getHeight();
	}
}
