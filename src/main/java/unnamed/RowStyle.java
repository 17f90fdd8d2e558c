package unnamed;

/**
 * Colours and fonts of the rows of a list, for the focused and the normal state.
 */
public interface RowStyle {
	/**
	 * Each getter with a flag returns the focused variant when the flag is true.
	 */
	public int getBackgroundColor( boolean focused );
	public int getTextColor( boolean focused );
	public int getDisabledColor();
	public TextFont getFont( boolean focused );
}
