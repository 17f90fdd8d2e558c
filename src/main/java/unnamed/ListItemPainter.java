package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// draws a WrappedTextItem: background, then each wrapped line with the widget's alignment
public final class ListItemPainter extends Renderer {
  private DefaultUiFactory factory;

  public ListItemPainter(ObjectFactory ui) {
    this.factory = (DefaultUiFactory) ui;
  }

  public final void setup(Widget source) {
    // Each item gets a border width of 1, which is also added as line spacing below.
    source.setSpacing(1);
  }

  public final void draw(GraphicsContext g, boolean selected, Widget source) {
    WrappedTextItem item = (WrappedTextItem) source;

    boolean active = source.isActive();

    // fill the background
    if(!factory.isEnabled(source.getBackgroundColor(active))) {
      g.setColor(source.getBackgroundColor(active));
      g.fillRect(0, 0, source.getWidth(), source.getHeight());
    }

    g.setColor(source.getForegroundColor(active));

    g.setFont(source.getTextModel());

    // Drawing starts at the left inset and the top at the top inset; centering and right
    // alignment use the right inset as the second margin.
    int left = item.getLeftInset(), top = item.getTopInset();

    // HCENTER centers the lines, RIGHT aligns them right
    if((source.getAlignment() & Graphics.HCENTER) != 0) {
      // For example width 100, left 4 and right margin 6 shift the start by 45, to 49.
      left += (source.getWidth() - item.getLeftInset() - item.getRightInset()) / 2;
    } else if((source.getAlignment() & Graphics.RIGHT) != 0) {
      left = source.getWidth() - item.getRightInset();
    }

    // loop through each of the item's lines and draw each one
    Vector lines = item.lines;

    for(int i = 0; i < lines.size(); i++) {
      String line = (String) lines.elementAt(i);

      g.drawString(line, left, top, source.getAlignment());

      // Each line moves down by the font height plus the border width.
      top += g.getFont().getHeight() + item.getSpacing();
    }
  }
}
