/*
 * Holds row colours fixed at construction. Each getter returns the focused or the normal value
 * depending on its boolean argument. The disabled colour has a single value for both states.
 */
package unnamed;

public class LayoutSpec implements RowStyle {
	private int focusedBackgroundColor;
	private int backgroundColor;
	private int focusedTextColor;
	private int textColor;
	private int disabledColor;

	public LayoutSpec(int focusedBackground, int background, int text, int disabled) {
		this.focusedBackgroundColor = focusedBackground;
		this.backgroundColor = background;
		this.focusedTextColor = -1;
		this.textColor = text;
		this.disabledColor = disabled;
	}

	public final int getBackgroundColor(boolean on) {
		return on ? this.focusedBackgroundColor : this.backgroundColor;
	}

	public final int getTextColor(boolean on) {
		return on ? this.focusedTextColor : this.textColor;
	}

	public final TextFont getFont(boolean on) {
		return on ? null : null;
	}

	public final int getDisabledColor() {
		return this.disabledColor;
	}
}
