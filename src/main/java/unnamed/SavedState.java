package unnamed;

/**
 * A plain value holder; copyFrom copies the three fields shallowly, so both objects end up sharing
 * the same screen reference.
 */
final class SavedState {
	public TextFont screen;
	public int index;
	public boolean selected;

	public final void copyFrom(SavedState other) {
		this.screen = other.screen;
		this.index = other.index;
		this.selected = other.selected;
	}
}
