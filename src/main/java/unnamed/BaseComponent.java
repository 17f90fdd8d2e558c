package unnamed;

/**
 * Base class that holds the UI factory owner and the Storage it is given.
 */
public abstract class BaseComponent implements Listener {

	public ObjectFactory owner;

	public Storage font;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            The UIFactory owner
	 */
	public BaseComponent(Storage font, ObjectFactory owner) {
		this.owner = owner;
		this.font = font;
	}
}
