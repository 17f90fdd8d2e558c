package unnamed;

public interface ItemListView extends ContainerNode {
   /**
    * Adds a tab page; the first one added becomes selected.
    */
   public void addTab(OrdinalItem item);

   public OrdinalItem getTab(int row);

   int getTabCount();
   
   int getSelectedIndex();
   
   void setWrapping(boolean wrap);
   
   public void setSelectedIndex(int i);
}
