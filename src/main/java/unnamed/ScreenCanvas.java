package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that layers a content painter, two soft keys, an optional popup, an optional
 * overlay board and a candidate list, and routes key input to widgets and input handlers.
 */
class ScreenCanvas extends Canvas implements Drawable {
   
   private ContainerNode leftSoftKey;
   private ContainerNode rightSoftKey;
   private ContainerNode popup;
   protected Board overlay;
   protected Painter callback;
   private ObjectFactory app;
   private boolean dirty = true;
   private int kind;
   private InputHandler defaultHandler;
   private boolean hasFocus = true;
   private boolean shown;
   private int scrollOffset;
   protected boolean repaintEnabled = true;
   
   /**
    * The header and the content come from factory cursors -1 and -2 with layouts 1 and 2.
    * Full-screen mode lets the canvas use the whole display.
    */
   protected ScreenCanvas(int var1, Painter var2, ObjectFactory var3) {
      this.kind = var1;
      this.shown = true;
      this.leftSoftKey = var3.createPlainContainer(-1);
      this.leftSoftKey.setScreen(this);
      this.leftSoftKey.setLayout(var3.getContainerLayout(1));
      this.rightSoftKey = var3.createPlainContainer(-2);
      this.rightSoftKey.setScreen(this);
      this.rightSoftKey.setLayout(var3.getContainerLayout(2));
      this.callback = var2;
      this.app = var3;
      this.setFullScreenMode(true);
   }
   
   /**
    * Handles keys while a candidate list exists and returns true when the key is consumed. Codes
    * are mapped through the listener first. Keys -10 to -19 are consumed with no effect while a
    * suggestion shows.
    */
   private boolean handleScrollKey(int var1) {
      boolean var2 = false;
      var1 = this.app.getCharLookup().getCode(var1);
      if(this.app.getState() != null) {
         SuggestionContext var3;
         if((var3 = this.app.getState()).getCandidates() != null) {
            if(var1 == -9) {
               if(var3.hasSuggestion()) {
                  // Parks the offset at the end. The next paint clamps it to the last page.
                  this.scrollOffset = Integer.MAX_VALUE;
               }

               var2 = true;
            } else if(var3.hasSuggestion()) {
               if(var1 == -19 || var1 == -10 || var1 == -11 || var1 == -12 || var1 == -13 || var1 == -14 || var1 == -15 || var1 == -16 || var1 == -17 || var1 == -18) {
                  var2 = true;
               }

               if(var1 == -3) {
                  // Skipping the step while parked keeps MAX_VALUE + 10 from wrapping negative
                  // before paint has clamped it.
                  if(this.scrollOffset != Integer.MAX_VALUE) {
                     this.scrollOffset -= 10;
                  }

                  var2 = true;
               } else if(var1 == -4) {
                  if(this.scrollOffset != Integer.MAX_VALUE) {
                     this.scrollOffset += 10;
                  }

                  var2 = true;
               }
            }
         }

         if(var2) {
            // The key was consumed but the list is gone, so repaint to clear it from the screen.
            if(!var3.hasSuggestion()) {
               this.requestFocus();
            }

            return var2;
         }
      }

      return var2;
   }

   /**
    * Layers are drawn in order: layout if dirty, content, soft keys, foreground, popup, overlay,
    * then candidates. Later layers cover earlier ones. Any Throwable ends the frame at the failing
    * layer.
    */
   protected final void paint(Graphics var1) {
      try {
         ObjectFactory var2 = this.app;
         this.getWidth();
         this.getHeight();
         GraphicsContext var3;
         (var3 = var2.getGraphics()).setGraphics(var1);
         var3.setFont(this.app.getDefaultFont());
         if(this.callback != null && this.dirty) {
            // Cleared before layout, so layout runs once per markDirty or resetLayout.
            this.dirty = false;
            this.callback.layout(this);
         }

         if(var3.intersects(0, 0, this.getWidth(), this.getHeight())) {
            if(this.callback != null) {
               this.callback.paintContent(var3, this);
            }
         }

         if(this.leftSoftKey != null) {
            // Each child paints in its own coordinates. The origin is shifted to the child, the
            // clip is set to its size, then the origin is shifted back by the negated offset. The
            // pairs must stay balanced or later layers draw displaced.
            var3.setOrigin(this.leftSoftKey.getOffsetX(), this.leftSoftKey.getOffsetY());
            var3.pushClip(0, 0, this.leftSoftKey.getWidth(), this.leftSoftKey.getHeight());
            this.leftSoftKey.paint(var3, false);
            var3.popClip();
            var3.setOrigin(-this.leftSoftKey.getOffsetX(), -this.leftSoftKey.getOffsetY());
         }

         ContainerNode var4;
         if((var4 = this.rightSoftKey) != null) {
            var3.setOrigin(var4.getOffsetX(), var4.getOffsetY());
            var3.pushClip(0, 0, var4.getWidth(), var4.getHeight());
            var4.paint(var3, false);
            var3.popClip();
            var3.setOrigin(-var4.getOffsetX(), -var4.getOffsetY());
         }

         if(this.callback != null) {
            this.callback.paintForeground(var3, this);
         }

         if(this.popup != null && this.popup.isVisible()) {
            var3.intersects(this.popup.getOffsetX(), this.popup.getOffsetY(), this.popup.getWidth(), this.popup.getHeight());
            int var8 = this.popup.getOffsetX();
            int var5 = this.popup.getOffsetY();
            var3.setOrigin(var8, var5);
            var3.pushClip(0, 0, this.popup.getWidth(), this.popup.getHeight());
            this.popup.paint(var3, true);
            var3.popClip();
            var3.setOrigin(-var8, -var5);
         }

         if(this.overlay != null && this.overlay.isShown()) {
            var3.intersects(this.overlay.getOffsetX(), this.overlay.getOffsetY(), this.overlay.getWidth(), this.overlay.getHeight());
            var3.setOrigin(this.overlay.getOffsetX(), this.overlay.getOffsetY());
            var3.pushClip(0, 0, this.overlay.getWidth(), this.overlay.getHeight());
            this.overlay.paint(var3, true);
            var3.popClip();
            var3.setOrigin(-this.overlay.getOffsetX(), -this.overlay.getOffsetY());
         }

         // candidate list drawn over the whole screen while suggestions are shown
         SuggestionContext var11;
         Vector var12;
         if(this.app.getState() != null && (var12 = (var11 = this.app.getState()).getCandidates()) != null && var12.size() > 0 && var11.hasSuggestion()) {
            TextFont var13 = this.app.getDefaultFont();
            var3.setClip(0, 0, this.getWidth(), this.getHeight());
            // -1 is opaque white (0xFFFFFFFF) and -16777216 is opaque black (0xFF000000).
            var3.setColor(-1);
            var3.fillRect(0, 0, this.getWidth(), this.getHeight());
            var3.setColor(-16777216);
            int var14 = 0;
            var3.setFont(var13);
            // Rows that fit, e.g. height 320 / font 16 = 20. With 50 candidates the offset is
            // capped at 50-20+2 = 32. A list shorter than a page gives a negative cap, which the
            // next check lifts to 0.
            int var9 = this.getHeight() / var13.getHeight();
            if(this.scrollOffset > var12.size() - var9 + 2) {
               this.scrollOffset = var12.size() - var9 + 2;
            }

            if(this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            for(int var10 = this.scrollOffset; var10 < var12.size(); ++var10) {
               // Anchor 20 is Graphics.TOP | LEFT.
               var3.drawString((String)var12.elementAt(var10), 2, var14, 20);
               var14 += var13.getHeight();
               if(var14 > this.getHeight()) {
                  break;
               }
            }
         }

         var3.flush();
      } catch (Throwable var15) {
      }
   }
   
   public final boolean hasSoftKeys() {
      return this.shown;
   }
   
   /**
    * Only repaints, and does nothing between invalidate and layoutContent.
    */
   public void requestFocus() {
      if(this.repaintEnabled) {
         ScreenStack.current.onItemChanged(this);
      }
   }
   
   public void requestRepaintRegion(int var1, int var2, int var3, int var4) {
      if(this.repaintEnabled) {
         ScreenStack.current.onItemChanged(this);
      }
   }
   
   public final boolean hasPopup() {
      return this.popup != null && this.popup.isVisible();
   }
   
   public final ContainerNode getHeader() {
      return this.leftSoftKey;
   }
   
   public final ContainerNode getContent() {
      return this.rightSoftKey;
   }
   
   public final int getScreenId() {
      return this.kind;
   }
   
   public final void setDefaultHandler(InputHandler var1) {
      this.defaultHandler = var1;
   }
   
   public final InputHandler getDefaultHandler() {
      return this.defaultHandler;
   }
   
   /**
    * A popup still held by a container is first removed from it and set up again by its renderer.
    */
   public final void showPopup(ContainerNode var1) {
      this.popup = var1;
      this.popup.setScreen(this);
      this.popup.setVisible(true);
      if(this.popup.getContainer() != null) {
         this.popup.getContainer().removeChild(this.popup);
         if(this.popup.getRenderer() != null) {
            this.popup.getRenderer().setup(this.popup);
         }
      }

      this.requestFocus();
   }
   
   public final void hidePopup() {
      this.popup = null;
      this.requestFocus();
   }
   
   /**
    * The board is shown even when it is already the overlay. A null board is not accepted,
    * because show is called on it.
    */
   private void setOverlay(Board var1) {
      if(this.overlay != var1) {
         this.overlay = var1;
         this.overlay.setScreen(this);
      }

      this.overlay.show();
      this.requestFocus();
   }
   
   /**
    * Hides the board but keeps the reference, so getOverlay still returns it.
    */
   public final void dismissOverlay() {
      Board var1 = this.overlay;
      if(this.overlay != null) {
         var1.hide();
      }

      this.requestFocus();
   }
   
   public final ContainerNode getPopup() {
      return this.hasPopup()?this.popup:null;
   }
   
   /**
    * Walks the getEffectiveTarget chain from the resolved target, skipping duplicates. The
    * default handler comes last. Order sets priority: the first filter that accepts wins.
    */
   private Vector collectHandlers() {
      Vector var1 = new Vector();

      for(Widget var2 = resolveTarget(this.selectTarget(true)); var2 != null; var2 = var2.getEffectiveTarget()) {
         InputHandler var3;
         if((var3 = var2.getKeyHandler()) != null && var1.indexOf(var3) == -1) {
            var1.addElement(var3);
         }
      }

      if(this.defaultHandler != null && var1.indexOf(this.defaultHandler) == -1) {
         var1.addElement(this.defaultHandler);
      }

      return var1;
   }
   
   /**
    * Returns the first non-null action array along the chain, or null if the chain has none.
    */
   public final MenuCommand[] findActions(int var1) {
      MenuCommand[] var2 = null;

      for(Widget var3 = resolveTarget(this.selectTarget(true)); var3 != null && (var2 = var3.getMenu(var1)) == null; var3 = var3.getEffectiveTarget()) {
         ;
      }

      return var2;
   }
   
   /**
    * Follows the selected child through containers until one has no selection or a non-container
    * is reached. Null in gives null out.
    */
   protected static Widget resolveTarget(Widget var0) {
      for(Widget var1; var0 != null && var0 instanceof ContainerNode; var0 = var1) {
         if((var1 = ((ContainerNode)var0).getSelectedChild()) == null) {
            return var0;
         }
      }

      return var0;
   }
   
   public final Widget getTarget() {
      return this.selectTarget(false);
   }
   
   /**
    * With false, a full overlay takes input. Otherwise a visible popup with no delegate (a dialog)
    * wins, else the content (a drop-down's popup leaves its keys to the field).
    */
   private Widget selectTarget(boolean var1) {
      if(!var1 && this.overlay != null && this.overlay.isShown()) {
         return this.overlay;
      } else {
         ContainerNode var2;
         return (var2 = this.getPopup()) != null && var2.getEffectiveTarget() == null?var2:this.rightSoftKey;
      }
   }
   
   protected void keyReleased(int var1) {
      // Releases go nowhere while a full overlay is shown.
      if(this.overlay == null || this.overlay != null && !this.overlay.isShown()) {
         InputEvent var2 = this.app.createEvent(8, var1, this.app.getCharLookup().getCode(var1), this);
         this.selectTarget(false).handleEvent(var2);
      }
   }
   
   protected void keyRepeated(int var1) {
      super.keyRepeated(var1);
   }
   
   /**
    * Suggestions get first claim on the key. Otherwise the target dispatches, then the handler
    * chain runs unless a full overlay is up. The scroll fallback runs when nothing handled the key
    * or a popup is open.
    */
   protected final void keyPressed(int var1) {
      SuggestionContext var3;
      if(this.app.getState() != null && (var3 = this.app.getState()).getCandidates() != null && var3.hasSuggestion() && this.handleScrollKey(var1)) {
         this.requestFocus();
      } else {
         Widget var5 = resolveTarget(this.selectTarget(true));
         InputEvent var6;
         (var6 = this.app.createEvent(2, var1, this.app.getCharLookup().getCode(var1), this)).payload = var5;
         boolean var2;
         if(!(var2 = this.dispatchEvent(var6)) && (this.overlay == null || this.overlay != null && !this.overlay.isShown())) {
            Vector var4 = this.collectHandlers();

            for(int var7 = 0; var7 < var4.size() && !(var2 = ((InputHandler)var4.elementAt(var7)).accept(var6)); ++var7) {
               ;
            }
         }

         if((!var2 || this.hasPopup()) && this.handleScrollKey(var1)) {
            this.requestFocus();
         }
      }
   }
   
   /**
    * The callback sees every event before the target does. Unhandled keys -21, -2 and -22 map to
    * action groups 2, 1 and 0.
    */
   protected boolean dispatchEvent(InputEvent var1) {
      Widget var2 = this.selectTarget(false);
      Widget var3 = resolveTarget(this.selectTarget(true));
      if(this.callback != null) {
         this.callback.handleInput(var1, this);
      }

      boolean var4 = var2.handleEvent(var1);
      if(!var4) {
         if(var1.eventY == -21) {
            var4 = this.dispatchToActions(2, var3);
         } else if(var1.eventY == -2) {
            // With a shown overlay whose getCommandGroup is not 1, the overlay's selected command is
            // dispatched and the overlay is then dismissed.
            if(this.overlay != null && this.overlay.isShown() && this.overlay.getCommandGroup() != 1) {
               var4 = this.dispatchAction(this.overlay.getSelectedCommand(), var3);
               this.dismissOverlay();
            } else {
               var4 = this.dispatchToActions(1, var3);
            }
         } else if(var1.eventY == -22) {
            var4 = this.dispatchToActions(0, var3);
         }
      }

      return var4;
   }
   
   /**
    * Fails while a full overlay serves another group. One action dispatches directly. Several open
    * or refresh an overlay board listing them, and that counts as handled.
    */
   protected final boolean dispatchToActions(int var1, Widget var2) {
      boolean var3 = false;
      if(this.overlay != null && this.overlay.isShown() && this.overlay.getCommandGroup() != var1) {
         return false;
      } else {
         MenuCommand[] var4;
         if((var4 = this.findActions(var1)) != null && var4.length > 0) {
            if(var4.length == 1) {
               var3 = this.dispatchAction(var4[0], var2);
            } else {
               if(this.overlay != null && (this.overlay == null || this.overlay.isShown())) {
                  this.dismissOverlay();
               } else if(this.overlay != null && this.overlay.getCommandGroup() == var1 && this.overlay.getCommands() == var4) {
                  this.callback.attachComponent(var4, this, this.overlay);
                  this.setOverlay(this.overlay);
               } else {
                  Board var5;
                  (var5 = this.callback.createComponent(var4, var1, this)).setCommands(var4);
                  this.setOverlay(var5);
               }

               var3 = true;
            }
         }

         return var3;
      }
   }
   
   /**
    * The command goes out as a type 1 event carrying its id, key -1 and the widget as data.
    */
   protected final boolean dispatchAction(MenuCommand var1, Widget var2) {
      boolean var3 = false;
      InputEvent var4;
      (var4 = this.app.createEvent(1, var1.id, -1, this)).payload = var2;
      Vector var5 = this.collectHandlers();

      for(int var6 = 0; var6 < var5.size() && !(var3 = ((InputHandler)var5.elementAt(var6)).accept(var4)); ++var6) {
         ;
      }

      return var3;
   }
   
   public final Board getOverlay() {
      return this.overlay;
   }
   
   /**
    * Retargets the event to this screen. Returns false when no default handler is set.
    */
   public final boolean forwardEvent(InputEvent var1) {
      var1.target = this;
      return this.defaultHandler != null?this.defaultHandler.accept(var1):false;
   }
   
   public void layoutContent() {
      this.repaintEnabled = true;
      this.app.setModel(this);
      Widget var1;
      if((var1 = this.selectTarget(true)) != null) {
         var1.onFocus();
      }
   }
   
   /**
    * The model is cleared only if the factory's listener is this screen, so a newer screen's
    * registration survives.
    */
   public final void invalidate() {
      this.repaintEnabled = false;
      if(this.app instanceof SystemFontObjectFactory && ((SystemFontObjectFactory)this.app).victimLens == this) {
         this.app.setModel((Drawable)null);
      }

      if(this.popup != null) {
         this.hidePopup();
      }

      this.dismissOverlay();
      Widget var1;
      if((var1 = this.selectTarget(true)) != null) {
         var1.onFocusLost();
      }

   }
   
   public final void broadcastEvent(InputEvent var1) {
      if(this.leftSoftKey != null) {
         this.leftSoftKey.handleEvent(var1);
      }

      Widget var2;
      if((var2 = this.selectTarget(false)) != null) {
         var2.handleEvent(var1);
      }

   }
   
   public final void markDirty() {
      this.dirty = true;
   }
   
   /**
    * Also invalidates soft keys and popup so they lay out again on the next paint.
    */
   public final void resetLayout() {
      this.dirty = true;
      if(this.leftSoftKey != null) {
         this.leftSoftKey.invalidate();
      }

      if(this.rightSoftKey != null) {
         this.rightSoftKey.invalidate();
      }

      if(this.popup != null) {
         this.popup.invalidate();
      }

   }
   
   public final void pause() {
      this.hasFocus = false;
   }
   
   public final boolean isSoftKeyBarVisible() {
      return this.hasFocus;
   }
}
