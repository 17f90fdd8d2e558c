package unnamed;

/**
 * A container view exposing a mode, a listener, an icon and item labels.
 */
public interface ScreenView extends ContainerNode 
{ 

 int getSelectedRow();
 
 void setDestination(PlaceResult destination); 
 
 void addStep(Picture icon, String text); 
 
 void setSummary(String[] parts); 

}
