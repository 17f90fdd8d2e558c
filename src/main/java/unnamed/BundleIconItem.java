package unnamed;

public final class BundleIconItem extends FormItem {
  private int iconMapX = -1;
  private int iconMapY = -1;

  /**
   * The icon's map position is stored here and used to build a BundleIcon each time addToMap
   * runs.
   */
  public BundleIconItem(int iMapX, int iMapY, MapView iRenderer, ResourceBundle iBundle, ObjectFactory iFactory, ItemContext iListener, SessionManager iManager) {
    super(-1, -1, 0, iRenderer, iBundle, iFactory, iListener, iManager);

    iconMapX = iMapX;
    iconMapY = iMapY;
  }

  public final void addToMap(MapState iPen) {
    // A new cell is added on every notification; nothing is reused between calls.
    iPen.addOverlay(new BundleIcon(iconMapX, iconMapY, serviceLocator, bundle));
  }

  public final void onChange() {
  }
}
