package unnamed;

/**
 * Operations for a text editing component: measuring, cursor painting, input and focus.
 */
public interface TextEditor {

	int measureWidth(boolean useBounds);

	void paintCursor(GraphicsContext g, boolean enabled, boolean hardMode, int x);

	void setListener(SelectableModel listener);

	void handleInput(InputEvent event);

	void setEnabled(boolean enabled);

	boolean isActive2();

	void setFocused(boolean focused);

	boolean hasFocus();

	Command2[] getItems(int index);

	void reset();

	void update();

	int getHeight(boolean glob);
}
