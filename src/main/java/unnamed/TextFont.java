package unnamed;

/**
 * Font operations used by layout and drawing, wrapping the platform's native font object.
 */
public interface TextFont {
	public int getSize();

	public boolean isBold();

	/**
	 * Line height in pixels; TextFieldItem stacks its lines exactly this far apart.
	 */
	public int getHeight();

	public int getBaselinePosition();

	public int getMaxCharWidth();

	public int charWidth(char ch);

	public int charsWidth(char[] chars, int offset, int length);

	public int stringWidth(String text);

	public boolean isSystemFont();

	/**
	 * Draws one character at an anchored position in the context's colour, optionally bold.
	 */
	public void drawChar(char ch, int x, int y, int angle, int anchor, GraphicsContext graphics, boolean bold);

	/**
	 * The platform font this wraps, for calls that need the platform's own object.
	 */
	public Object getNativeFont();
}
