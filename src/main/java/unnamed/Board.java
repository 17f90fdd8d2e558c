package unnamed;

public interface Board extends Container {

    int getCount2();
    
    Command2[] getCells();
    
    void setCells(Command2[] array);

    Command2 getCursor();
    
    void clear();
    
    void reset();
    
    boolean isFull();
}
