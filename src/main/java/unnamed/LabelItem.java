package unnamed;

/**
 * A widget holding a label that scrolls: its text, its width, its scroll offset and whether it
 * has scrolled.
 */
public interface LabelItem extends Widget 
{ 

 String getText(); 
 
 void setText(String t); 

 int getLabelWidth(); 

 int getScrollOffset(); 

 boolean isScrolled(); 

}
