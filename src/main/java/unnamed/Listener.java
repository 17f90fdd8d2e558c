/*
 * Declares a single callback, onChange, for objects that must be told of a change.
 */
package unnamed;

public interface Listener {
	public void onChange();
}
