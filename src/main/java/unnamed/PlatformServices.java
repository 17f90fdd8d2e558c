package unnamed;

public interface PlatformServices {
  /**
   * Makes the parts of a route: routes (resource stores), polylines (config data) and steps
   * (route data).
   */
  ResourceStore createResourceStore();
  ResourceStore loadFrames(byte[] rows, Codec codec);
  ConfigData createConfigData();
  RouteData3 createRouteData();
}
