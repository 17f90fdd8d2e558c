package unnamed;

public interface PlatformServices {
  /**
   * Gives access to the resource store, configuration and route data services.
   */
  ResourceStore getPrimaryService();
  ResourceStore createService(byte[] rows, Codec codec);
  ConfigData getSecondaryService();
  RouteData3 getTertiaryService();
}
