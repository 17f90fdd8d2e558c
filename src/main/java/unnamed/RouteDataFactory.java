package unnamed;

/**
 * Responsible for creating {@link RouteData} objects.
 */
public interface RouteDataFactory {
	/**
	 * Creates an instance of RouteData.
	 * @param registry related display.
	 * @return the created object.
	 */
	public RouteData createRouteData(ServiceRegistry registry);
}
