package unnamed;

/**
 * Area that only paints through its listener; input, enabling and selection are all ignored.
 */
public final class ClickableArea extends ItemCounter implements TextEditor {
   public ClickableArea(ObjectFactory factory) {
      super(0, factory);
   }

   public final void paintCursor(GraphicsContext graphics, boolean selected, boolean focused, int mode) {
      // Paints only when the area overlaps the graphics clip.
      if(graphics.intersects(0, 0, this.width, this.height)) {
         if(super.listener != null) {
            super.listener.onPaint(graphics, false, this);
         }

      }
   }

   public final void handleInput(InputEvent event) {
   }

   public final void setEnabled(boolean enabled) {
   }

   public final void setListener(SelectableModel model) {
   }

   public final boolean isActive2() {
      return false;
   }

   /**
    * Width and height both use the same preferred extent, so the area is square.
    */
   public final int measureWidth(boolean full) {
      return super.getPreferredExtent();
   }

   public final int getHeight(boolean full) {
      return super.getPreferredExtent();
   }
}
