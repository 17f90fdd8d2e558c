package unnamed;

/**
 * Responsible for creating {@link RouteData} objects.
 */
public interface RouteDataFactory {
	/**
	 * Creates an instance of RouteData.
	 * @param dComponent related display.
	 * @return the created object.
	 */
	public RouteData createScreen(ServiceRegistry dComponent);
}
