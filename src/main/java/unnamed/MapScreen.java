/*
 * A key press goes first to the suggestion scroller, then through dispatchEvent, then down a chain
 * of input handlers, and finally back to the scroller. Soft keys that no widget takes are turned
 * into action groups. A group with one command runs it at once. A group with several commands
 * shows them in a CommandMenu overlay, which dispatchToActions creates or reuses and which later
 * takes the keys. The scrollOffset field is shared by the scroller and paint: the scroller moves
 * it, and paint clamps it and draws the candidate page. layoutContent and invalidate form a pair:
 * one turns repaint requests and model registration on, the other turns them off.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that layers a content painter, a header and a content widget, an optional
 * popup, an optional overlay board and a candidate list, and routes key input to widgets and input
 * handlers.
 */
class MapScreen extends Canvas implements WidgetScreen {
   
   private ContainerNode header;
   private ContainerNode content;
   private ContainerNode popup;
   protected CommandMenu overlay;
   protected Painter painter;
   private ObjectFactory factory;
   /**
    * Starts true so that the first paint runs painter.layout. markDirty and resetLayout set it
    * again.
    */
   private boolean dirty = true;
   private int screenId;
   private InputHandler defaultHandler;
   private boolean softKeyBarVisible = true;
   private boolean shown;
   /**
    * Index of the first candidate that paint draws. Integer.MAX_VALUE marks a jump to the end,
    * which paint then clamps to the last page.
    */
   private int scrollOffset;
   /**
    * Gates requestFocus and requestRepaintRegion. invalidate clears it and layoutContent sets it
    * again.
    */
   protected boolean repaintEnabled = true;
   
   /**
    * The header and the content come from factory cursors -1 and -2 with layouts 1 and 2.
    * Full-screen mode lets the canvas use the whole display.
    */
   protected MapScreen(int id, Painter screenPainter, ObjectFactory objectFactory) {
      this.screenId = id;
      this.shown = true;
      this.header = objectFactory.createPlainContainer(-1);
      this.header.setScreen(this);
      this.header.setLayout(objectFactory.getContainerLayout(1));
      this.content = objectFactory.createPlainContainer(-2);
      this.content.setScreen(this);
      this.content.setLayout(objectFactory.getContainerLayout(2));
      this.painter = screenPainter;
      this.factory = objectFactory;
      this.setFullScreenMode(true);
   }
   
   /**
    * Returns whether the key was used by the candidate list. When the list is open, the list
    * swallows keys -10 to -19. Keys -3 and -4 move the page by 10 rows, and -9 jumps to the end.
    */
   private boolean handleScrollKey(int keyCode) {
      boolean consumed = false;
      // The code is replaced by its mapped value, so every comparison below tests mapped codes.
      keyCode = this.factory.getCharLookup().mapKey(keyCode);
      if(this.factory.getState() != null) {
         SuggestionContext suggestions;
         if((suggestions = this.factory.getState()).getCandidates() != null) {
            if(keyCode == -9) {
               if(suggestions.hasSuggestion()) {
                  this.scrollOffset = Integer.MAX_VALUE;
               }

               consumed = true;
            } else if(suggestions.hasSuggestion()) {
               if(keyCode == -19 || keyCode == -10 || keyCode == -11 || keyCode == -12 || keyCode == -13 || keyCode == -14 || keyCode == -15 || keyCode == -16 || keyCode == -17 || keyCode == -18) {
                  consumed = true;
               }

               if(keyCode == -3) {
                  // Leaves the end-of-list marker in place until paint turns it into a real index.
                  if(this.scrollOffset != Integer.MAX_VALUE) {
                     this.scrollOffset -= 10;
                  }

                  consumed = true;
               } else if(keyCode == -4) {
                  // Adding 10 to Integer.MAX_VALUE would wrap around to a large negative offset.
                  if(this.scrollOffset != Integer.MAX_VALUE) {
                     this.scrollOffset += 10;
                  }

                  consumed = true;
               }
            }
         }

         if(consumed) {
            // A consumed key that closed the suggestions still needs a redraw, so that the
            // candidate list disappears.
            if(!suggestions.hasSuggestion()) {
               this.requestFocus();
            }

            return consumed;
         }
      }

      return consumed;
   }

   /**
    * Layers are drawn in order: layout if dirty, content, header and content widgets, foreground,
    * popup, overlay, then candidates. Later layers cover earlier ones. Any Throwable ends the frame
    * at the failing layer.
    */
   protected final void paint(Graphics g) {
      try {
         this.getWidth();
         this.getHeight();
         GraphicsContext gc;
         (gc = this.factory.getGraphics()).setGraphics(g);
         gc.setFont(this.factory.getDefaultFont());
         if(this.painter != null && this.dirty) {
            // The flag is cleared before layout, so layout runs once per markDirty or resetLayout.
            this.dirty = false;
            this.painter.layout(this);
         }

         if(gc.intersects(0, 0, this.getWidth(), this.getHeight())) {
            if(this.painter != null) {
               this.painter.paintContent(gc, this);
            }
         }

         if(this.header != null) {
            // setOrigin works as a relative shift. The negated call after popClip restores the
            // previous origin, so one layer's offset does not carry into the next.
            gc.setOrigin(this.header.getOffsetX(), this.header.getOffsetY());
            gc.pushClip(0, 0, this.header.getWidth(), this.header.getHeight());
            this.header.paint(gc, false);
            gc.popClip();
            gc.setOrigin(-this.header.getOffsetX(), -this.header.getOffsetY());
         }

         ContainerNode contentNode;
         if((contentNode = this.content) != null) {
            gc.setOrigin(contentNode.getOffsetX(), contentNode.getOffsetY());
            gc.pushClip(0, 0, contentNode.getWidth(), contentNode.getHeight());
            contentNode.paint(gc, false);
            gc.popClip();
            gc.setOrigin(-contentNode.getOffsetX(), -contentNode.getOffsetY());
         }

         if(this.painter != null) {
            this.painter.paintForeground(gc, this);
         }

         if(this.popup != null && this.popup.isVisible()) {
            gc.intersects(this.popup.getOffsetX(), this.popup.getOffsetY(), this.popup.getWidth(), this.popup.getHeight());
            int popupX = this.popup.getOffsetX();
            int popupY = this.popup.getOffsetY();
            gc.setOrigin(popupX, popupY);
            gc.pushClip(0, 0, this.popup.getWidth(), this.popup.getHeight());
            // Popup and overlay are painted with the focused flag true; header and content are
            // painted with it false.
            this.popup.paint(gc, true);
            gc.popClip();
            gc.setOrigin(-popupX, -popupY);
         }

         if(this.overlay != null && this.overlay.isShown()) {
            gc.intersects(this.overlay.getOffsetX(), this.overlay.getOffsetY(), this.overlay.getWidth(), this.overlay.getHeight());
            gc.setOrigin(this.overlay.getOffsetX(), this.overlay.getOffsetY());
            gc.pushClip(0, 0, this.overlay.getWidth(), this.overlay.getHeight());
            this.overlay.paint(gc, true);
            gc.popClip();
            gc.setOrigin(-this.overlay.getOffsetX(), -this.overlay.getOffsetY());
         }

         // candidate list drawn over the whole screen while suggestions are shown
         SuggestionContext suggestions;
         Vector candidates;
         if(this.factory.getState() != null && (candidates = (suggestions = this.factory.getState()).getCandidates()) != null && candidates.size() > 0 && suggestions.hasSuggestion()) {
            TextFont font = this.factory.getDefaultFont();
            gc.setClip(0, 0, this.getWidth(), this.getHeight());
            gc.setColor(-1);
            gc.fillRect(0, 0, this.getWidth(), this.getHeight());
            gc.setColor(-16777216);
            int y = 0;
            gc.setFont(font);
            // The row count comes from screen and font height. Example: height 320 and font height
            // 16 give 20 rows. With 50 candidates the offset is capped at 50 - 20 + 2 = 32. With 5
            // candidates the cap is -13, which the next check raises to 0.
            int rows = this.getHeight() / font.getHeight();
            if(this.scrollOffset > candidates.size() - rows + 2) {
               this.scrollOffset = candidates.size() - rows + 2;
            }

            if(this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            for(int i = this.scrollOffset; i < candidates.size(); ++i) {
               gc.drawString((String)candidates.elementAt(i), 2, y, Graphics.TOP | Graphics.LEFT);
               y += font.getHeight();
               // The loop stops only after y passes the height, so the last row drawn can be
               // partly cut off.
               if(y > this.getHeight()) {
                  break;
               }
            }
         }

         gc.flush();
      } catch (Throwable t) {
      }
   }
   
   /**
    * shown is set only in the constructor, so this returns true.
    */
   public final boolean hasSoftKeys() {
      return this.shown;
   }
   
   public void requestFocus() {
      if(this.repaintEnabled) {
         ScreenStack.current.onItemChanged(this);
      }
   }
   
   /**
    * The region is ignored; like requestFocus, it only notifies ScreenStack.current of a change.
    */
   public void requestRepaintRegion(int x, int y, int width, int height) {
      if(this.repaintEnabled) {
         ScreenStack.current.onItemChanged(this);
      }
   }
   
   public final boolean hasPopup() {
      return this.popup != null && this.popup.isVisible();
   }
   
   public final ContainerNode getHeader() {
      return this.header;
   }
   
   public final ContainerNode getContent() {
      return this.content;
   }
   
   public final int getScreenId() {
      return this.screenId;
   }
   
   public final void setDefaultHandler(InputHandler handler) {
      this.defaultHandler = handler;
   }
   
   public final InputHandler getDefaultHandler() {
      return this.defaultHandler;
   }
   
   /**
    * A popup still held by a container is first removed from it and set up again by its renderer.
    */
   public final void showPopup(ContainerNode panel) {
      this.popup = panel;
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
      // Only the reference is dropped. The panel keeps its own visible flag.
      this.popup = null;
      this.requestFocus();
   }
   
   /**
    * The board is shown even when it is already the overlay. A null board is not accepted,
    * because show is called on it.
    */
   private void setOverlay(CommandMenu board) {
      // setScreen runs only when the board changes. show and requestFocus run every time.
      if(this.overlay != board) {
         this.overlay = board;
         this.overlay.setScreen(this);
      }

      this.overlay.show();
      this.requestFocus();
   }
   
   /**
    * Hides the board but keeps the reference, so getOverlay still returns it.
    */
   public final void dismissOverlay() {
      CommandMenu board = this.overlay;
      // With no overlay, only the repaint request happens.
      if(this.overlay != null) {
         board.hide();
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
      Vector handlers = new Vector();

      // selectTarget(true) ignores any overlay, so the chain starts at the deepest selected widget
      // of the content or of a dialog popup.
      for(Widget widget = resolveTarget(this.selectTarget(true)); widget != null; widget = widget.getEffectiveTarget()) {
         InputHandler handler;
         if((handler = widget.getKeyHandler()) != null && handlers.indexOf(handler) == -1) {
            handlers.addElement(handler);
         }
      }

      if(this.defaultHandler != null && handlers.indexOf(this.defaultHandler) == -1) {
         handlers.addElement(this.defaultHandler);
      }

      return handlers;
   }
   
   /**
    * Returns the menu of the first widget on the effective-target chain that has one for this
    * group, or null if none does.
    */
   public final MenuCommand[] findActions(int group) {
      MenuCommand[] actions = null;

      for(Widget widget = resolveTarget(this.selectTarget(true)); widget != null && (actions = widget.getMenu(group)) == null; widget = widget.getEffectiveTarget()) {
         ;
      }

      return actions;
   }
   
   /**
    * Follows the selected child through containers until one has no selection or a non-container
    * is reached. Null in gives null out.
    */
   protected static Widget resolveTarget(Widget widget) {
      for(Widget selected; widget != null && widget instanceof ContainerNode; widget = selected) {
         if((selected = ((ContainerNode)widget).getSelectedChild()) == null) {
            return widget;
         }
      }

      return widget;
   }
   
   public final Widget getTarget() {
      return this.selectTarget(false);
   }
   
   /**
    * With false, a full overlay takes input. Otherwise a visible popup with no delegate (a dialog)
    * wins, else the content (a drop-down's popup leaves its keys to the field).
    */
   private Widget selectTarget(boolean ignoreOverlay) {
      if(!ignoreOverlay && this.overlay != null && this.overlay.isShown()) {
         return this.overlay;
      } else {
         ContainerNode shownPopup;
         return (shownPopup = this.getPopup()) != null && shownPopup.getEffectiveTarget() == null?shownPopup:this.content;
      }
   }
   
   protected void keyReleased(int keyCode) {
      // Releases are dropped while an overlay is shown. Otherwise they go as type-8 events to the
      // same target that presses would reach.
      if(this.overlay == null || this.overlay != null && !this.overlay.isShown()) {
         InputEvent event = this.factory.createEvent(8, keyCode, this.factory.getCharLookup().mapKey(keyCode), this);
         this.selectTarget(false).handleEvent(event);
      }
   }
   
   protected void keyRepeated(int keyCode) {
      super.keyRepeated(keyCode);
   }
   
   protected final void keyPressed(int keyCode) {
      SuggestionContext suggestions;
      // While suggestions are shown, a key the scroller uses goes no further.
      if(this.factory.getState() != null && (suggestions = this.factory.getState()).getCandidates() != null && suggestions.hasSuggestion() && this.handleScrollKey(keyCode)) {
         this.requestFocus();
      } else {
         Widget target = resolveTarget(this.selectTarget(true));
         InputEvent event;
         (event = this.factory.createEvent(2, keyCode, this.factory.getCharLookup().mapKey(keyCode), this)).payload = target;
         boolean handled;
         // The handler chain is asked only if dispatchEvent did not handle the key and no overlay
         // is shown. In handler order, the first one that accepts ends the loop.
         if(!(handled = this.dispatchEvent(event)) && (this.overlay == null || this.overlay != null && !this.overlay.isShown())) {
            Vector handlers = this.collectHandlers();

            for(int i = 0; i < handlers.size() && !(handled = ((InputHandler)handlers.elementAt(i)).accept(event)); ++i) {
               ;
            }
         }

         // Scroll keys are still tried when nothing took the key, or when a popup is open.
         if((!handled || this.hasPopup()) && this.handleScrollKey(keyCode)) {
            this.requestFocus();
         }
      }
   }
   
   /**
    * The callback sees every event before the target does. Unhandled keys -21, -2 and -22 map to
    * action groups 2, 1 and 0.
    */
   protected boolean dispatchEvent(InputEvent event) {
      Widget target = this.selectTarget(false);
      // The target may be the overlay. The source given to actions is always the focused widget
      // underneath it.
      Widget selected = resolveTarget(this.selectTarget(true));
      if(this.painter != null) {
         this.painter.handleInput(event, this);
      }

      boolean handled = target.handleEvent(event);
      if(!handled) {
         if(event.eventY == -21) {
            handled = this.dispatchToActions(2, selected);
         } else if(event.eventY == -2) {
            // With a shown overlay whose getCommandGroup is not 1, the overlay's selected command is
            // dispatched and the overlay is then dismissed.
            if(this.overlay != null && this.overlay.isShown() && this.overlay.getCommandGroup() != 1) {
               handled = this.dispatchAction(this.overlay.getSelectedCommand(), selected);
               this.dismissOverlay();
            } else {
               handled = this.dispatchToActions(1, selected);
            }
         } else if(event.eventY == -22) {
            handled = this.dispatchToActions(0, selected);
         }
      }

      return handled;
   }
   
   /**
    * Pressing the same soft key toggles the menu. Example: a group with three commands first shows
    * a board. A second press with that board shown goes through the first branch below and
    * dismisses it.
    */
   protected final boolean dispatchToActions(int group, Widget source) {
      boolean handled = false;
      // While a board for another group is shown, this soft key does nothing and returns false.
      if(this.overlay != null && this.overlay.isShown() && this.overlay.getCommandGroup() != group) {
         return false;
      } else {
         MenuCommand[] actions;
         if((actions = this.findActions(group)) != null && actions.length > 0) {
            if(actions.length == 1) {
               handled = this.dispatchAction(actions[0], source);
            } else {
               // The condition reduces to an overlay that exists and is shown.
               if(this.overlay != null && (this.overlay == null || this.overlay.isShown())) {
                  this.dismissOverlay();
               } else if(this.overlay != null && this.overlay.getCommandGroup() == group && this.overlay.getCommands() == actions) {
                  this.painter.attachComponent(actions, this, this.overlay);
                  this.setOverlay(this.overlay);
               } else {
                  CommandMenu board;
                  (board = this.painter.createComponent(actions, group, this)).setCommands(actions);
                  this.setOverlay(board);
               }

               handled = true;
            }
         }

         return handled;
      }
   }
   
   /**
    * Commands reach the same handler chain as keys: a type-1 event carries command.id, mapped key
    * -1 and the source as payload.
    */
   protected final boolean dispatchAction(MenuCommand command, Widget source) {
      boolean handled = false;
      InputEvent event;
      (event = this.factory.createEvent(1, command.id, -1, this)).payload = source;
      Vector handlers = this.collectHandlers();

      for(int i = 0; i < handlers.size() && !(handled = ((InputHandler)handlers.elementAt(i)).accept(event)); ++i) {
         ;
      }

      return handled;
   }
   
   public final CommandMenu getOverlay() {
      return this.overlay;
   }
   
   public final boolean forwardEvent(InputEvent event) {
      // Sets this screen as the event's target and offers the event only to the default handler.
      // With none set, it returns false.
      event.target = this;
      return this.defaultHandler != null?this.defaultHandler.accept(event):false;
   }
   
   public void layoutContent() {
      this.repaintEnabled = true;
      // Registers this screen as the factory's model and gives focus to the content or dialog
      // popup.
      this.factory.setModel(this);
      Widget target;
      if((target = this.selectTarget(true)) != null) {
         target.onFocus();
      }
   }
   
   public final void invalidate() {
      this.repaintEnabled = false;
      // The model is cleared only if it still points to this screen, so a screen that registered
      // since then is left alone.
      if(this.factory instanceof SystemFontObjectFactory && ((SystemFontObjectFactory)this.factory).model == this) {
         this.factory.setModel((WidgetScreen)null);
      }

      if(this.popup != null) {
         this.hidePopup();
      }

      // dismissOverlay checks for null, so this line also runs when no board was ever shown.
      this.dismissOverlay();
      Widget target;
      if((target = this.selectTarget(true)) != null) {
         target.onFocusLost();
      }

   }
   
   public final void broadcastEvent(InputEvent event) {
      // The header always gets the event. After it comes the current key target, which is the
      // overlay when one is shown.
      if(this.header != null) {
         this.header.handleEvent(event);
      }

      Widget target;
      if((target = this.selectTarget(false)) != null) {
         target.handleEvent(event);
      }

   }
   
   public final void markDirty() {
      this.dirty = true;
   }
   
   /**
    * Also invalidates the header, the content and the popup so they lay out again on the next paint.
    */
   public final void resetLayout() {
      this.dirty = true;
      if(this.header != null) {
         this.header.invalidate();
      }

      if(this.content != null) {
         this.content.invalidate();
      }

      if(this.popup != null) {
         this.popup.invalidate();
      }

   }
   
   public final void pause() {
      // Only the flag changes; isSoftKeyBarVisible reports it.
      this.softKeyBarVisible = false;
   }
   
   public final boolean isSoftKeyBarVisible() {
      return this.softKeyBarVisible;
   }
}
