/*
 * A widget whose shown text can be replaced through setText.
 */
package unnamed;

public interface TextHolder extends Widget {
	void setText(String text);
}
