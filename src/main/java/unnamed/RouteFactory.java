package unnamed;

public interface RouteFactory {
  /**
   * Makes the parts of a route: routes (resource stores), polylines (config data) and steps
   * (route data).
   */
  Route createRoute();
  /**
   * Builds a route from one reply's binary rows, decoded with codec.
   */
  Route createSingleStepRoute(byte[] rows, Codec codec);
  ConfigData createPolyline();
  RouteStep createRouteStep();
}
