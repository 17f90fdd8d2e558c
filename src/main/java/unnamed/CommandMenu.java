/*
 * A container holding a replaceable array of menu commands, with show, hide and selected-command
 * access.
 */
package unnamed;

public interface CommandMenu extends Container {

    int getCommandGroup();
    
    MenuCommand[] getCommands();
    
    void setCommands(MenuCommand[] array);

    MenuCommand getSelectedCommand();
    
    void show();
    
    void hide();
    
    boolean isShown();
}
