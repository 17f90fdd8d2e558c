package unnamed;

/**
 * The directions view: the selected row, the destination, the steps and the summary line.
 */
public interface DirectionsView extends ContainerNode 
{ 

 int getSelectedRow();
 
 void setDestination(PlaceResult destination); 
 
 /**
  * Each call adds one step row made of an icon and its text.
  */
 void addStep(Picture icon, String text); 
 
 void setSummary(String[] parts); 

}
