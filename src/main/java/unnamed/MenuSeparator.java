package unnamed;

/**
 * Area that only paints through its renderer; input, enabling and selection are all ignored.
 */
public final class MenuSeparator extends SeparatorItem implements ListRow {
   public MenuSeparator(ObjectFactory factory) {
      super(0, factory);
   }

   /**
    * selected, focused and mode are ignored, and the renderer always gets false for selected.
    */
   public final void paintRow(GraphicsContext graphics, boolean selected, boolean focused, int mode) {
      // Paints only when the area overlaps the graphics clip.
      if(graphics.intersects(0, 0, this.width, this.height)) {
         if(super.renderer != null) {
            super.renderer.draw(graphics, false, this);
         }

      }
   }

   public final void handleInput(InputEvent event) {
   }

   /**
    * Ignored; isSelectable stays false whatever is passed.
    */
   public final void setSelectable(boolean enabled) {
   }

   public final void setList(SelectableModel model) {
   }

   public final boolean isSelectable() {
      return false;
   }

   /**
    * Row height and text width both report the height the menu gave the separator.
    */
   public final int getRowHeight(boolean full) {
      return this.getHeight();
   }

   public final int getTextWidth(boolean full) {
      return this.getHeight();
   }
}
