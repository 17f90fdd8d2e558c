package unnamed;

public class LayoutSpec implements Measurable {
	private int widthOn;
	private int widthOff;
	private int heightOn;
	private int heightOff;
	private int spacing;

	/**
	 * The constructor takes no on-height; it is always -1.
	 */
	public LayoutSpec(int widthOn, int widthOff, int heightOff, int spacing) {
		this.widthOn = widthOn;
		this.widthOff = widthOff;
		this.heightOn = -1;
		this.heightOff = heightOff;
		this.spacing = spacing;
	}

	public final int getBackgroundColor(boolean on) {
		return on ? this.widthOn : this.widthOff;
	}

	public final int getTextColor(boolean on) {
		return on ? this.heightOn : this.heightOff;
	}

	public final TextFont getFont(boolean on) {
		// Returns null for both states.
		return on ? null : null;
	}

	public final int getDisabledColor() {
		return this.spacing;
	}
}
