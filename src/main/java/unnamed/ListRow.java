package unnamed;

/**
 * Operations for a text editing component: measuring, cursor painting, input and focus.
 */
public interface ListRow {

	int measureWidth(boolean useBounds);

	void paintCursor(GraphicsContext g, boolean enabled, boolean hardMode, int x);

	void setListener(SelectableModel listener);

	void handleInput(InputEvent event);

	/**
	 * Sets whether the row can be chosen; isActive2 reads it back.
	 */
	void setActive2(boolean enabled);

	boolean isActive2();

	/**
	 * Sets whether the row is shown; isEnabled reads it back.
	 */
	void setEnabled(boolean shown);

	boolean isEnabled();

	MenuCommand[] getMenu(int index);

	void invalidate();

	void onFocusLost();

	int getTextWidth(boolean glob);
}
