package unnamed;

/**
 * Operations for a text editing component: measuring, cursor painting, input and focus.
 */
public interface ListRow {

	int getRowHeight(boolean focused);

	void paintRow(GraphicsContext g, boolean selected, boolean focused, int index);

	void setList(SelectableModel list);

	void handleInput(InputEvent event);

	/**
	 * Sets whether the row can be chosen; isSelectable reads it back.
	 */
	void setSelectable(boolean selectable);

	boolean isSelectable();

	/**
	 * Sets whether the row is shown; isEnabled reads it back.
	 */
	void setEnabled(boolean shown);

	boolean isEnabled();

	MenuCommand[] getMenu(int priority);

	void invalidate();

	void onFocusLost();

	/**
	 * Width and height take the focused flag, since a focused row may use another font, as
	 * ListRowStyle.getFont allows.
	 */
	int getTextWidth(boolean focused);
}
