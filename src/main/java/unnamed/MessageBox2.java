/*
 * Draws a message of at most two wrapped lines, followed on the same row by an optional icon and a
 * label. It sits over a background image or a plain rectangle, with optional left and right
 * arrows. paint loads the images again on each call and stores the background and arrow pictures.
 * handleEvent then uses those stored pictures to hit-test taps, so arrow taps are recognised only
 * after a paint has loaded them. A tap on an arrow is rewritten into a key event and passed on.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageBox2 extends BaseWidget {
   
   private String label;
   public boolean showLeftArrow;
   public boolean showRightArrow;
   private Picture background;
   private Picture leftArrow;
   private Picture rightArrow;
   private TextFont textFont;
   private TextFont labelFont;
   /**
    * After setContent it holds no more than two wrapped lines.
    */
   private Vector lines = new Vector();
   private boolean showIcon;
   private boolean useBackground;
   
   public MessageBox2(String text, TextFont font, String labelText, TextFont labelTextFont, ObjectFactory factory) {
      super(0, factory);
      this.setPreferredWidth(Integer.MAX_VALUE);
      this.setForegroundColors(-16777216, -16777216);
      // Only the top inset changes, to the theme's dialog border width.
      this.setInsets(this.getLeftInset(), this.getRightInset(), Theme.current.dialogBorderWidth, this.getBottomInset());
      this.setContent(text, font, labelText, labelTextFont, false, false);
   }
   
   public final void setContent(String text, TextFont font, String labelText, TextFont labelTextFont, boolean withIcon, boolean withBackground) {
      this.textFont = font;
      this.label = labelText;
      this.labelFont = labelTextFont;
      this.showIcon = withIcon;
      this.useBackground = withBackground;
      this.lines.removeAllElements();
      // Text wraps at the theme's messageTextWidth, and lines beyond the second are dropped.
      TextUtils.wrapText(text, font, Theme.current.messageTextWidth, this.lines);
      if(this.lines.size() > 2) {
         this.lines.setSize(2);
      }

      this.invalidate();
      this.refresh();
   }
   
   public final void paint(GraphicsContext g, boolean focused) {
      if(g.intersects(0, 0, this.width, this.height)) {
         // The result is kept for handleEvent, which hit-tests against the background height.
         this.background = ImageLoader.loadImage(53, 0);
         if(this.background != null && this.background.getImage() != null && this.useBackground) {
            g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
         } else {
            g.setColor(-1381654);
            g.drawRect(0, 0, this.getWidth(), this.getHeight());
         }

         this.leftArrow = ImageLoader.loadImage(47, 0);
         this.rightArrow = ImageLoader.loadImage(48, 0);
         // Arrows draw only when both arrow images and the background are loaded, positioned at
         // half the background's getHeight.
         if(this.leftArrow != null && this.leftArrow.getImage() != null && this.rightArrow != null && this.rightArrow.getImage() != null && this.background != null && this.background.getImage() != null) {
            if(this.showLeftArrow) {
               g.drawImage(this.leftArrow, Theme.current.toolbarPadding, this.background.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
            }

            if(this.showRightArrow) {
               g.drawImage(this.rightArrow, this.getWidth() - Theme.current.rightArrowInset, this.background.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
            }
         }

         // Stays 0 unless the icon is requested and its image loads, and every icon step below
         // depends on it.
         int iconWidth = 0;
         if(this.showIcon) {
            Picture icon;
            if((icon = ImageLoader.loadImage(61, 0)) != null && icon.getImage() != null) {
               iconWidth = icon.getWidth();
            }
         }

         int x = Theme.current.spinnerSize;
         int y = this.getTopInset();
         g.setColor(this.getForegroundColor(this.isActive()));
         g.setFont(this.textFont);
         int labelWidth = this.labelFont.stringWidth(this.label);
         int lineEnd = 0;
         int lastLineWidth = 0;
         if(this.lines.size() > 0) {
            for(int i = 0; i < this.lines.size(); ++i) {
               String line = (String)this.lines.elementAt(i);
               // The second line is cut to leave room for the label and icon on the same row.
               // Example: width 200, label 40, padding 4 and icon 16 give 200 - 40 - 4 - 20 = 136.
               if(i == 1) {
                  int room = Theme.current.messageTextWidth - labelWidth - Theme.current.listPaddingTop;
                  if(iconWidth > 0) {
                     room -= iconWidth + Theme.current.listPaddingTop;
                  }

                  line = TextUtils.truncateText(line, room, this.textFont, false);
               }

               // At the last line, lineEnd restarts at that line's width. Padding, label and icon
               // are then added to it to find where the row would end.
               if(i == this.lines.size() - 1) {
                  lineEnd = lastLineWidth = g.getFont().stringWidth(line);
               }

               lineEnd += Theme.current.listPaddingTop + labelWidth;
               if(iconWidth > 0) {
                  lineEnd += iconWidth + Theme.current.listPaddingTop;
               }

               // A single line whose label also fits is moved down by half a font height to centre
               // it.
               if(this.lines.size() == 1 && lineEnd <= Theme.current.messageTextWidth) {
                  y += this.textFont.getHeight() / 2;
               }

               g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
               y += g.getFont().getHeight();
            }

            // When a single line leaves no room for the label, y moves one more row down and x
            // stays at the start, so the label goes below. Otherwise the label follows the last
            // line after its width plus padding.
            if(this.lines.size() <= 1 && lineEnd > Theme.current.messageTextWidth) {
               y += g.getFont().getHeight();
            } else {
               x += lastLineWidth + Theme.current.listPaddingTop;
            }

            if(iconWidth > 0) {
               // Places the icon at the vertical middle of the row that ends at y.
               int iconY = y - g.getFont().getHeight() + g.getFont().getHeight() / 2;
               g.drawImage(ImageLoader.loadImage(61, 0), x, iconY, Graphics.VCENTER | Graphics.LEFT);
               x += iconWidth + Theme.current.listPaddingTop;
            }

            g.setFont(this.labelFont);
            g.setColor(Theme.current.messageLabelColor);
            // The BOTTOM anchor puts the label on the baseline row that ends at y. Empty text
            // gives no lines, so nothing from the text onward is drawn.
            g.drawString(this.label, x, y, Graphics.BOTTOM | Graphics.LEFT);
         }
      }
   }
   
   public final int getPreferredHeight() {
      Picture image;
      // When the background loads, its height becomes the preferred height. Otherwise the stored
      // value is returned unchanged.
      if((image = ImageLoader.loadImage(53, 0)) != null && image.getImage() != null) {
         this.preferredHeight = image.getHeight();
      }

      return this.preferredHeight;
   }
   
   public final boolean handleEvent(InputEvent event) {
      // Type 11 with eventX 4 carries an int[] of x and y. A hit inside an arrow's bounds turns
      // the event into type 2 with eventY -6 for the right arrow or -5 for the left. The method
      // then returns false so the event goes on as a key. All other events return true.
      if(event.getType() == 11 && event.getEventX() == 4) {
         int x = ((int[])event.getPayload())[0];
         int y = ((int[])event.getPayload())[1];
         if(this.leftArrow != null && this.leftArrow.getImage() != null && this.rightArrow != null && this.rightArrow.getImage() != null && this.background != null && this.background.getImage() != null) {
            if(this.showRightArrow && x < this.getWidth() - Theme.current.rightArrowInset && x > this.getWidth() - Theme.current.rightArrowInset - this.rightArrow.getWidth() && y < this.background.getHeight() / 2 + this.rightArrow.getHeight() && y > this.background.getHeight() / 2) {
               event.setType(2);
               event.setEventY(-6);
               return false;
            }

            if(this.showLeftArrow && x < Theme.current.toolbarPadding + this.leftArrow.getWidth() && x > Theme.current.toolbarPadding && y < this.background.getHeight() / 2 + this.leftArrow.getHeight() && y > this.background.getHeight() / 2) {
               event.setType(2);
               event.setEventY(-5);
               return false;
            }
         }
      }

      return true;
   }
}
