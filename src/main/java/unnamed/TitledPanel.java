/*
 * Paints a panel with the icons from its parent class, a small icon and a wrapped title placed to
 * the right of it. When image 99 loads, the title is centered vertically against that image's
 * height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// panel that draws an icon and a wrapped title
final class TitledPanel extends RouteSummaryPanel implements TextHolder {
  private String title;

  public TitledPanel(ObjectFactory ui) {
    super(0, ui);

  }

  // sets the title and refreshes
  public final void setText(String text) {
    this.title = text;
    refresh();
  }

  public final void paint(GraphicsContext g, boolean focused) {
    if (!g.intersects(0, 0, width, height)) {
      return;
    }

    drawIcons(g);

    Picture image = ImageLoader.loadImage(99, 0);
    textLayout.setColor(-1);

    int titleLeft = Theme.current.stepPaddingLeft + Theme.current.titleIconSize, titleTop = Theme.current.titleTextHeight;

    if (image != null) {
      // Only the second element of the measured bounds, the text height, is used. For example, an
      // image height of 40 and a text height of 16 give a top of 12.
      int[] bounds = textLayout.measure(title, getWidth() - titleLeft, 0);
      titleTop = (image.getHeight() - bounds[1]) / 2;
      if (titleTop < 0) titleTop = 0;
    }

    // the icon is drawn above the title by iconOffsetTop
    int iconTop = titleTop - Theme.current.titleTextOffset;
    if (iconTop < 0) iconTop = 0;

    if ((image = ImageLoader.loadImage(100, 0)) != null) {
      if (image.getImage() != null)
        g.drawImage(image, Theme.current.stepTextIndent, iconTop, Graphics.TOP | Graphics.LEFT);
    }

    // The title fills the space to the right of titleLeft and below titleTop, less one pixel at
    // the bottom.
    textLayout.draw(title, g, titleLeft, titleTop, getWidth() - titleLeft, getHeight() - titleTop - 1, 0);
  }
}
