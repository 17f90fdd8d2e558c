package unnamed;

/**
 * Looks up the place at a location; the reply is read back through getPlace.
 */
public interface PlaceLookup extends SessionSource {

	/**
	 * The int result is separate from the place, which getPlace returns afterwards.
	 */
	public abstract int lookUp(int latitude, int longitude);

	public abstract SearchEntry getPlace();
}
