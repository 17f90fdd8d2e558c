/*
 * Paints a suggestion list panel and records where its rows and scroll arrows were drawn, so the
 * panel can hit-test them. draw fills the background, paints the rows from scrollOffset onward
 * that need repainting, puts the selected row on the theme background colour, and underlines all
 * text. When the panel's label is non-empty, paintHighlighted draws the parts of each item that
 * match it at word starts in the highlight font. A scrollbar made of arrow and slider images is
 * drawn only when there are more items than visible rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DropDownUi extends Renderer {
  private int scrollBarWidth = 6;

  public final void setup(Widget widget) {
    // When the slider image exists, its width sets the scrollbar width; otherwise the width
    // defaults to 6.
    Picture img = ImageLoader.loadImage(31, 0);
    if (img != null && img.getImage() != null) {
      scrollBarWidth = img.getWidth();
    }

    // Preferred width and height both become Integer.MAX_VALUE; reset restores only the height.
    widget.setPreferredWidth(Integer.MAX_VALUE);
    widget.setPreferredHeight(Integer.MAX_VALUE);

    widget.setInsets(Theme.current.frameMarginX, Theme.current.frameMarginY, 0, 0);
    widget.setSpacing(Theme.current.frameBorderWidth);
  }

  public final void reset(Widget widget) {
    widget.setPreferredHeight(Integer.MAX_VALUE);
  }

  public final void draw(GraphicsContext gc, boolean hasFocus, Widget widget) {
    SuggestionListPanel sl = (SuggestionListPanel) widget;
    String label = sl.label;
    // An empty label counts as no prefix; the lowercase copy is what paintHighlighted searches
    // for.
    String inputPrefix = label.length() == 0 ? null : label;
    String inputPrefixLc = (inputPrefix == null) ? null : inputPrefix.toLowerCase();

    gc.setColor(-1);
    gc.fillRect(0, 0, sl.getWidth(), sl.getHeight());

    gc.setFont(sl.getFont());

    // The scrollbar is drawn only when the items outnumber the visible rows.
    boolean drawScrollbars = sl.getItemCount() > sl.visibleRows;

    // Rows are clipped to leave out the right inset; this clip is popped before the scrollbar is
    // drawn.
    gc.pushClip(0, 0, sl.getWidth() - sl.getRightInset(), sl.getHeight());

    Vector list = sl.items;

    if (list != null && list.size() > 0) {
      int y = sl.getTopInset() + sl.getSpacing();

      // At most visibleRows rows are drawn, starting at scrollOffset: with scrollOffset 4,
      // visibleRows 5 and 7 items, rows 4 to 6.
      int max = sl.scrollOffset + sl.visibleRows;
      for (int i = sl.scrollOffset; i < list.size() && i < max; i++) {
        int x = sl.getLeftInset();
        // A row is repainted when either needsRedraw or repaintPending is set.
        boolean repaint = sl.needsRedraw ? true : false;
        if (sl.repaintPending) {
          repaint = true;
        }

        // only rows that need repainting and lie inside the clip are drawn
        if (repaint && gc.intersects(x, y, sl.getWidth(), gc.getFont().getHeight())) {
          String item = (String) list.elementAt(i);

          int rowColor;
          int textColor;
          if (sl.selectedRow == i) {
            rowColor = Theme.current.backgroundColor;
            textColor = -1;
          } else {
            rowColor = -1;
            textColor = 0xff000000;
          }

          gc.setColor(rowColor);

          int w = sl.getWidth() - sl.getLeftInset() - sl.getRightInset();
          gc.fillRect(x, y, w, gc.getFont().getHeight());

          int textX = x + sl.getOffsetX();
          int textY = y + sl.getOffsetY();
          int h = gc.getFont().getHeight() + sl.getSpacing();

          // remember the row's bounds for hit testing
          int index = i - sl.scrollOffset;
          // Bounds are indexed by position among the visible rows, not by item index; the vector
          // only grows here, each entry holding x, y, width and height.
          if (index >= 0) {
            while (index >= sl.itemBounds.size()) {
              sl.itemBounds.addElement(new int[4]);
            }

            int[] bounds = (int[]) sl.itemBounds.elementAt(index);
            bounds[0] = textX;
            bounds[1] = textY;
            bounds[2] = w;
            bounds[3] = h;
          }

          gc.setColor(textColor);

          if (inputPrefix == null || inputPrefix.length() == 0) {
            gc.setFont(sl.getFont());

            // For the selected row with a separator, the part before separatorPos stays fixed,
            // while the rest is clipped to the area right of it and shifted left by
            // scrollPosition.
            if (i == sl.selectedRow && sl.separatorPos >= 0) {
              String left = item.substring(0, sl.separatorPos);
              gc.drawString(left, x, y, Graphics.TOP | Graphics.LEFT);
              int leftWidth = gc.getFont().stringWidth(left);
              int lineY = y + gc.getFont().getHeight() - 1;
              gc.drawLine(x, lineY, x + leftWidth, lineY);
              x += leftWidth;

              gc.pushClip(x, y, sl.getWidth() - x, sl.getHeight());
              x -= sl.scrollPosition;

              String right = item.substring(sl.separatorPos);
              gc.drawString(right, x, y, Graphics.TOP | Graphics.LEFT);
              gc.drawLine(x, lineY, x + gc.getFont().stringWidth(right), lineY);

              gc.popClip();
            } else {
              gc.drawString(item, x, y, Graphics.TOP | Graphics.LEFT);
              int lineY = y + gc.getFont().getHeight() - 1;
              gc.drawLine(x, lineY, x + gc.getFont().stringWidth(item), lineY);
            }
          } else {
            if (i == sl.selectedRow && sl.separatorPos >= 0) {
              String left = item.substring(0, sl.separatorPos);
              this.paintHighlighted(gc, left, x, y, inputPrefixLc, sl.getFont(), sl.highlightFont);
              // The width is measured in the normal font, because paintHighlighted always leaves
              // that font set when it returns.
              x += gc.getFont().stringWidth(left);

              gc.pushClip(x, y, sl.getWidth() - x, sl.getHeight());
              x -= sl.scrollPosition;

              String right = item.substring(sl.separatorPos);
              this.paintHighlighted(gc, right, x, y, inputPrefixLc, sl.getFont(), sl.highlightFont);

              gc.popClip();
            } else {
              this.paintHighlighted(gc, item, x, y, inputPrefixLc, sl.getFont(), sl.highlightFont);
            }
          }
        }

        // y advances for skipped rows too, so every drawn row keeps its own place.
        y = y + gc.getFont().getHeight() + sl.getSpacing();
      }
    }

    gc.popClip();

    if (!drawScrollbars) {
      return;
    }

    Picture slider, upArrow, downArrow;

    int sliderX = sl.getWidth() - scrollBarWidth;
    int barHeight = sl.getHeight();
    int barWidth = scrollBarWidth;

    // First pass measures in row pitch: trackY is minus the scrolled distance and totalHeight is
    // the whole list's height, each corrected by one spacing.
    int trackHeight = sl.getFont().getHeight() + sl.getSpacing();
    int trackY = -(sl.scrollOffset * trackHeight - sl.getSpacing());
    int totalHeight = trackHeight * sl.getItemCount();
    totalHeight -= sl.getSpacing();

    slider = ImageLoader.loadImage(31, 0);
    upArrow = ImageLoader.loadImage(29, 0);
    downArrow = ImageLoader.loadImage(30, 0);

    // Second pass scales both onto the space between the arrows. For example, font height 12 and
    // spacing 2 give a pitch of 14; with 20 items totalHeight is 278, and scrollOffset 5 gives
    // trackY -68. With height 100 and arrows 10 high, the track is 80, sliderSize is 100 * 80 /
    // 278 = 28 and trackY is 68 * 80 / 278 = 19, plus 10 = 29.
    trackHeight = sl.getHeight() - downArrow.getHeight() - upArrow.getHeight();
    int sliderSize = (sl.getHeight() * trackHeight) / (totalHeight);
    trackY = (-trackY * trackHeight) / totalHeight;
    trackY += upArrow.getHeight();
    
    gc.setColor(Theme.current.scrollBarColor);
    gc.drawRect(sliderX, 0, barWidth - 1, barHeight - 1);

    gc.drawImage(upArrow, sliderX, 0, Graphics.TOP | Graphics.LEFT);
    gc.drawImage(downArrow, sliderX, barHeight, Graphics.BOTTOM | Graphics.LEFT);
    // The arrow hit areas reach 15 pixels past each image, to its left and toward the middle of
    // the bar: down from the top arrow, up from the bottom one.
    sl.upButtonBounds[0] = sliderX - 15;
    sl.upButtonBounds[1] = 0;
    sl.upButtonBounds[2] = upArrow.getWidth() + 15;
    sl.upButtonBounds[3] = upArrow.getHeight() + 15;
    sl.downButtonBounds[0] = sliderX - 15;
    sl.downButtonBounds[1] = barHeight - downArrow.getHeight() - 15;
    sl.downButtonBounds[2] = downArrow.getWidth() + 15;
    sl.downButtonBounds[3] = downArrow.getHeight() + 15;

    // The clip cuts the slider image to sliderSize.
    gc.pushClip(sliderX, trackY, barWidth, sliderSize);
    gc.drawImage(slider, sliderX, trackY, Graphics.TOP | Graphics.LEFT);
    gc.popClip();
  }

  // Draws the text underlined, with matches at word starts in the highlight font.
  private void paintHighlighted(GraphicsContext gc, String item, int x, int y, String matcherLc, TextFont font, TextFont highlightFont) {
    int lineY = y + gc.getFont().getHeight() - 1;
    int start = 0;
    // Matching ignores case: the item is lowercased here and the caller passes the matcher already
    // lowercased.
    String itemLc = item.toLowerCase();
    int found = itemLc.indexOf(matcherLc);

    while (found != -1) {
      // A match counts only at the start or right after a space; otherwise the search resumes one
      // character later. For example, matcher "ma" in "Main Mall" highlights "Ma" at 0 and "Ma" at
      // 5, drawing "in " and "ll" in the normal font.
      if (found > 0) {
        if (item.charAt(found - 1) != ' ') {
          found = itemLc.indexOf(matcherLc, found + 1);
          continue;
        }
      }

      String left = item.substring(start, found);
      gc.setFont(font);
      gc.drawString(left, x, y, Graphics.TOP | Graphics.LEFT);
      int leftWidth = gc.getFont().stringWidth(left);
      gc.drawLine(x, lineY, x + leftWidth, lineY);
      x += leftWidth;

      gc.setFont(highlightFont);
      left = item.substring(found, found + matcherLc.length());
      gc.drawString(left, x, y, Graphics.TOP | Graphics.LEFT);
      int matchWidth = gc.getFont().stringWidth(left);
      gc.drawLine(x, lineY, x + matchWidth, lineY);
      x += matchWidth;
      start = found + matcherLc.length();
      found = itemLc.indexOf(matcherLc, start);
    }

    // The text after the last match, or the whole item when nothing matched, is drawn in the
    // normal font, which stays set for the caller.
    gc.setFont(font);
    String left = item.substring(start);
    gc.drawString(left, x, y, Graphics.TOP | Graphics.LEFT);
    gc.drawLine(x, lineY, x + gc.getFont().stringWidth(left), lineY);
  }
}
