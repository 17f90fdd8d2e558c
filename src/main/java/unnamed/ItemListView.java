package unnamed;

public interface ItemListView extends ContainerNode {
   /**
    * Replaces the model backing the list.
    */
   public void setModel(OrdinalItem newModel);

   public OrdinalItem getItem(int row);

   int getItemCount();
   
   int getSelectedIndex();
   
   void setWrapping(boolean wrap);
   
   public void setSelectedIndex(int i);
}
