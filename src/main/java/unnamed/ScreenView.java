package unnamed;

/**
 * A container view exposing a mode, a listener, an icon and item labels.
 */
public interface ScreenView extends ContainerNode 
{ 

 int getMode();
 
 void setListener(PlaceResult l); 
 
 void setIcon(Picture o, String resid); 
 
 void setItems(String[] s); 

}
