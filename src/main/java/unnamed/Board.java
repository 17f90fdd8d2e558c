package unnamed;

public interface Board extends Container {

    int getCommandGroup();
    
    MenuCommand[] getCommands();
    
    void setCommands(MenuCommand[] array);

    MenuCommand getSelectedCommand();
    
    void show();
    
    void hide();
    
    boolean isShown();
}
