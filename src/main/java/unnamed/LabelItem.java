package unnamed;

/**
 * A widget holding text with a length, an index and a selectable state.
 */
public interface LabelItem extends Widget 
{ 

 String getText(); 
 
 void setText(String t); 

 int getLength(); 

 int getIndex(); 

 boolean isSelectable(); 

}
