package unnamed;

public interface RouteFactory {
  /**
   * Makes the parts of a route: routes (resource stores), polylines (config data) and steps
   * (route data).
   */
  Route createResourceStore();
  Route loadFrames(byte[] rows, Codec codec);
  ConfigData createConfigData();
  RouteStep createRouteData();
}
