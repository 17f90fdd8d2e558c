package unnamed;

public interface Board extends Container {

    int getCount2();
    
    CommandEntry[] getCells();
    
    void setCells(CommandEntry[] array);

    CommandEntry getCursor();
    
    void clear();
    
    void reset();
    
    boolean isFull();
}
