/*
 * Adapts a MIDP Font to the TextFont interface: each measurement call is forwarded to the wrapped
 * font, and getNativeFont hands the font itself to code that draws. isSystemFont always answers
 * true.
 */
package unnamed;

import javax.microedition.lcdui.Font;

final class FontWrapper implements TextFont {
	/**
	 * The wrapped font, set once by the constructor; a null font makes the first measurement call
	 * throw.
	 */
	private Font font;

	public FontWrapper(Font aFont) {
		font = aFont;
	}

	public final int charWidth(char ch) {
		return font.charWidth(ch);
	}

	public final int getSize() {
		return font.getSize();
	}

	public final boolean isBold() {
		return font.isBold(); 
	}

	public final int getHeight() {
		return font.getHeight();
	}

	public final int getBaselinePosition() {
		return font.getBaselinePosition();
	}

	public final int charsWidth(char[] ch, int offset, int length) {
		return font.charsWidth(ch, offset, length);
	}

	public final int stringWidth(String str) {
		return font.stringWidth(str);
	}
	
	public final Object getNativeFont() {
		return font;
	}

	/**
	 * Left empty, so nothing is drawn through this wrapper; callers that need glyphs drawn must
	 * use another TextFont implementation.
	 */
	public final void drawChar(char ch, int x, int y, int angle,
			int anchor, GraphicsContext graphics, boolean inverted) {
	}

	public final boolean isSystemFont() {
		return true;
	}

	/**
	 * Takes the width of 'W' as the maximum; no other character is measured.
	 */
	public final int getMaxCharWidth() {
		return charWidth('W');
	}
}
