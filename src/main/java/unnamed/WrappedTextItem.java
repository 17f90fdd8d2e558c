/*
 * A non-focusable text widget that wraps its text to the inner width and sizes its height to fit
 * the lines. Changing the width or the text triggers a rewrap. wrapLines refills the lines vector
 * and sets both the preferred and the actual height.
 */
package unnamed;

import java.util.Vector;

public final class WrappedTextItem extends BaseWidget implements TextComponent {
	private String text;
	public Vector lines;

	/**
	 * The byte argument is ignored. It only gives this public constructor a different signature
	 * from the private one.
	 */
	public WrappedTextItem(String text, int id, ObjectFactory context, byte unused) {
		this(text, id, context);
	}

	private WrappedTextItem(String text, int id, ObjectFactory context) {
		super(id, context);
		this.lines = new Vector();
		this.setFocusable(false);
		this.setPreferredWidth(Integer.MAX_VALUE);
		this.setTextModel(context.getDefaultFont());
		this.setText(text);
	}

	private void wrapLines() {
		int innerWidth = this.getWidth() - this.getLeftInset() - this.getRightInset();
		this.lines.removeAllElements();
		TextFont font;
		if ((font = this.getTextModel()) != null && this.text != null) {
			// Text that fits within the inner width becomes a single line without calling the
			// wrapper.
			if (font.stringWidth(this.text) > innerWidth) {
				TextUtils.wrapText(this.text, font, innerWidth, this.lines);
			} else {
				this.lines.addElement(this.text);
			}

			int contentHeight;
			// Example: 3 lines, font height 12, spacing 2 and insets of 4 and 4 give 3 * 14 + 8 -
			// 2 = 48.
			if ((contentHeight = this.lines.size() * (font.getHeight() + this.getSpacing()) + this.getTopInset()
					+ this.getBottomInset() - this.getSpacing()) < 0) {
				contentHeight = 0;
			}

			this.setPreferredHeight(contentHeight);
			this.setHeight(contentHeight);
		}

	}

	public final void setWidth(int width) {
		if (width != super.getWidth()) {
			super.setWidth(width);
			this.wrapLines();
		}

	}

	public final void setText(String text) {
		String previous = this.text;
		this.text = text;
		// Text is compared by reference. Nothing is wrapped until the widget has a width, and
		// setWidth wraps at that point.
		if (this.width > 0 && previous != this.text) {
			this.wrapLines();
		}

	}
}
