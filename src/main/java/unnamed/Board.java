package unnamed;

public interface Board extends Container {

    int getCount2();
    
    MenuCommand[] getCells();
    
    void setCells(MenuCommand[] array);

    MenuCommand getCursor();
    
    void clear();
    
    void reset();
    
    boolean isFull();
}
