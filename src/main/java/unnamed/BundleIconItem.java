package unnamed;

public final class BundleIconItem extends FormItem {
  private int iconIndex = -1;
  private int iconVariant = -1;

  /**
   * The icon index and variant are stored here and used to build a BundleIcon each time onNotify
   * runs.
   */
  public BundleIconItem(int iIndex, int iVariant, MapView iRenderer, ResourceBundle iBundle, ObjectFactory iFactory, ItemContext iListener, SessionManager iManager) {
    super(-1, -1, 0, iRenderer, iBundle, iFactory, iListener, iManager);

    iconIndex = iIndex;
    iconVariant = iVariant;
  }

  public final void onNotify(Pen iPen) {
    // A new cell is added on every notification; nothing is reused between calls.
    iPen.addItem(new BundleIcon(iconIndex, iconVariant, serviceLocator, bundle));
  }

  public final void onChange() {
  }
}
