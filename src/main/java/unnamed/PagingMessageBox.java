package unnamed;

import java.util.Vector;

/**
 * Message box of up to two wrapped text lines, with a label after the last line, an optional icon
 * and optional arrow images.
 */
public final class PagingMessageBox extends BaseWidget {
   
   private String label;
   public boolean showLeftArrow;
   public boolean showRightArrow;
   private Picture background;
   private Picture leftArrow;
   private Picture rightArrow;
   private TextFont textFont;
   private TextFont labelFont;
   private Vector lines = new Vector();
   private boolean showIcon;
   private boolean useBackground;
   
   public PagingMessageBox(String var1, TextFont var2, String var3, TextFont var4, ObjectFactory var5) {
      super(0, (ObjectFactory)var5);
      this.setPreferredWidth(Integer.MAX_VALUE);
      this.setForegroundColors(-16777216, -16777216);
      this.setInsets(this.getLeftInset(), this.getRightInset(), Theme.current.dialogBorderWidth, this.getBottomInset());
      this.setContent(var1, var2, var3, var4, false, false);
   }
   
   /**
    * Text wraps to textWidth and lines beyond the second are dropped.
    */
   public final void setContent(String var1, TextFont var2, String var3, TextFont var4, boolean var5, boolean var6) {
      this.textFont = var2;
      this.label = var3;
      this.labelFont = var4;
      this.showIcon = var5;
      this.useBackground = var6;
      this.lines.removeAllElements();
      TextUtils.wrapText(var1, var2, Theme.current.messageTextWidth, this.lines);
      if(this.lines.size() > 2) {
         this.lines.setSize(2);
      }

      this.invalidate();
      this.refresh();
   }
   
   public final void paint(GraphicsContext var1, boolean var2) {
      if(var1.intersects(0, 0, this.width, this.height)) {
         this.background = ImageLoader.loadImage(53, 0);
         if(this.background != null && this.background.getImage() != null && this.useBackground) {
            var1.drawImage(this.background, 0, 0, 20);
         } else {
            var1.setColor(-1381654);
            var1.drawRect(0, 0, this.getWidth(), this.getHeight());
         }

         this.leftArrow = ImageLoader.loadImage(47, 0);
         this.rightArrow = ImageLoader.loadImage(48, 0);
         // Arrows draw only when both arrow images and the background are loaded, positioned at
         // half the background's getHeight. Anchor 6 is VCENTER | LEFT and 10 is VCENTER | RIGHT.
         if(this.leftArrow != null && this.leftArrow.getImage() != null && this.rightArrow != null && this.rightArrow.getImage() != null && this.background != null && this.background.getImage() != null) {
            if(this.showLeftArrow) {
               var1.drawImage(this.leftArrow, Theme.current.toolbarPadding, this.background.getHeight() / 2, 6);
            }

            if(this.showRightArrow) {
               var1.drawImage(this.rightArrow, this.getWidth() - Theme.current.rightArrowInset, this.background.getHeight() / 2, 10);
            }
         }

         // Icon width, or 0 when the icon is off or not loaded.
         int var3 = 0;
         if(this.showIcon) {
            Picture var4;
            if((var4 = ImageLoader.loadImage(61, 0)) != null && var4.getImage() != null) {
               var3 = var4.getWidth();
            }
         }

         int var8 = Theme.current.spinnerSize;
         int var5 = this.getTopInset();
         var1.setColor(this.getForegroundColor(this.isActive()));
         var1.setFont(this.textFont);
         int var10 = this.labelFont.stringWidth(this.label);
         int var6 = 0;
         int var9 = 0;
         if(this.lines.size() > 0) {
            for(int var7 = 0; var7 < this.lines.size(); ++var7) {
               String var11 = (String)this.lines.elementAt(var7);
               if(var7 == 1) {
                  // Room left on line two, e.g. textWidth 200, label 40, spacing 4, icon 16:
                  // 200-40-4-16-4 = 136.
                  int var12 = Theme.current.messageTextWidth - var10 - Theme.current.listPaddingTop;
                  if(var3 > 0) {
                     var12 -= var3 + Theme.current.listPaddingTop;
                  }

                  var11 = TextUtils.truncateText(var11, var12, this.textFont, false);
               }

               if(var7 == this.lines.size() - 1) {
                  var6 = var9 = var1.getFont().stringWidth(var11);
               }

               var6 += Theme.current.listPaddingTop + var10;
               if(var3 > 0) {
                  var6 += var3 + Theme.current.listPaddingTop;
               }

               // A single line that fits beside the label is pushed down half a font height.
               if(this.lines.size() == 1 && var6 <= Theme.current.messageTextWidth) {
                  var5 += this.textFont.getHeight() / 2;
               }

               var1.drawString(var11, var8, var5, 20);
               var5 += var1.getFont().getHeight();
            }

            // A single line too wide for the label sends the label to the next row. Otherwise the
            // label follows the last line's text.
            if(this.lines.size() <= 1 && var6 > Theme.current.messageTextWidth) {
               var5 += var1.getFont().getHeight();
            } else {
               var8 += var9 + Theme.current.listPaddingTop;
            }

            if(var3 > 0) {
               // Vertically centres the icon on the last text row.
               int var13 = var5 - var1.getFont().getHeight() + var1.getFont().getHeight() / 2;
               var1.drawImage(ImageLoader.loadImage(61, 0), var8, var13, 6);
               var8 += var3 + Theme.current.listPaddingTop;
            }

            var1.setFont(this.labelFont);
            var1.setColor(Theme.current.messageLabelColor);
            // Anchor 36 is BOTTOM | LEFT.
            var1.drawString(this.label, var8, var5, 36);
         }
      }
   }
   
   /**
    * Taken from the background image when loaded, else the previous value is kept.
    */
   public final int getPreferredHeight() {
      Picture var1;
      if((var1 = ImageLoader.loadImage(53, 0)) != null && var1.getImage() != null) {
         this.preferredHeight = var1.getHeight();
      }

      return this.preferredHeight;
   }
   
   public final boolean handleEvent(InputEvent var1) {
      if(var1.getType() == 11 && var1.getEventX() == 4) {
         int var2 = ((int[])var1.getPayload())[0];
         int var4 = ((int[])var1.getPayload())[1];
         if(this.leftArrow != null && this.leftArrow.getImage() != null && this.rightArrow != null && this.rightArrow.getImage() != null && this.background != null && this.background.getImage() != null) {
            if(this.showRightArrow && var2 < this.getWidth() - Theme.current.rightArrowInset && var2 > this.getWidth() - Theme.current.rightArrowInset - this.rightArrow.getWidth() && var4 < this.background.getHeight() / 2 + this.rightArrow.getHeight() && var4 > this.background.getHeight() / 2) {
               var1.setType(2);
               var1.setEventY(-6);
               return false;
            }

            if(this.showLeftArrow && var2 < Theme.current.toolbarPadding + this.leftArrow.getWidth() && var2 > Theme.current.toolbarPadding && var4 < this.background.getHeight() / 2 + this.leftArrow.getHeight() && var4 > this.background.getHeight() / 2) {
               var1.setType(2);
               var1.setEventY(-5);
               return false;
            }
         }
      }

      return true;
   }
}
