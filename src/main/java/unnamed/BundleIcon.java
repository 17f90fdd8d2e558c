/*
 * Map overlay that loads an image from the resource bundle through the object factory and draws it
 * at the origin the graphics context is set to. The variant field picks both the entry of ICON_IDS
 * used as the image id and the anchor. Variant 0 centres the image in the given width and height;
 * variant 1 hangs it above the origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BundleIcon extends MapOverlay {
  private static int[] ICON_IDS = new int[] {237, 430, 235, 261, 260};
  private int variant = 1;
  private ResourceBundle bundle;

  public BundleIcon(int iMapX, int iMapY, ObjectFactory iFactory, ResourceBundle iBundle) {
    super(iMapX, iMapY, iFactory);
    bundle = iBundle;
  }

  public final void render(GraphicsContext iGraphics, int iWidth, int iHeight) {
    Picture lIcon;

    // With the initial variant of 1, the id passed to the factory is ICON_IDS[1], which is 430. A
    // null picture draws nothing.
    lIcon = loadIcon(ICON_IDS[variant], factory, bundle);
    if (lIcon != null) {
      if (variant == 0) {
        iGraphics.drawImage(lIcon, iWidth / 2, iHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      } else if (variant == 1) {
        iGraphics.drawImage(lIcon, 0, 0, Graphics.BOTTOM | Graphics.HCENTER);
      } else {
        iGraphics.drawImage(lIcon, 0, 0, Graphics.VCENTER | Graphics.HCENTER);
      }
    }
  }

  public static Picture loadIcon(int iIconID, ObjectFactory iFactory, ResourceBundle iBundle) {
    return iFactory.createBundleImage(iIconID, 0, iBundle);
  }
}
