package unnamed;

/**
 * A plain value holder; copyFrom copies the three fields shallowly, so both objects end up sharing
 * the same font reference.
 */
final class SavedState {
	public TextFont font;
	public int color;
	public boolean underline;

	public final void copyFrom(SavedState other) {
		this.font = other.font;
		this.color = other.color;
		this.underline = other.underline;
	}
}
