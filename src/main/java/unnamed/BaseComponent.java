package unnamed;

/**
 * Base class that holds the UI factory owner and the ResourceBundle it is given.
 */
public abstract class BaseComponent implements Listener {

	public ObjectFactory owner;

	public ResourceBundle font;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            The UIFactory owner
	 */
	public BaseComponent(ResourceBundle font, ObjectFactory owner) {
		this.owner = owner;
		this.font = font;
	}
}
