package unnamed;

/**
 * Interface used by the client layout controller for events
 * delivered directly to the container stack.
 * 
 */
public interface LayoutHost extends SessionSource {

	/**
	 * Both arguments are passed by the caller; their meaning depends on the implementation.
	 */
	public abstract int resolve(int id, int count);

	public abstract SearchEntry getItems();
}
