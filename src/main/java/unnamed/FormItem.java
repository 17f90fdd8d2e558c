package unnamed;

/**
 * A map item: it adds its cells to the MapState when the map is built, may take key and pointer events,
 * and may carry a menu command.
 */
public abstract class FormItem implements Handler {
    protected int itemId;
    protected int labelId;
    protected int placement;
    protected MapView parentScreen;
    protected ResourceBundle bundle;
    protected ObjectFactory serviceLocator;
    protected ItemContext commandListener;
    protected SessionManager lifecycleHandler;
    /**
     * New items start enabled.
     */
    protected boolean enabled = true;

    protected FormItem(int itemId, int labelId, int placement, MapView parentScreen, ResourceBundle bundle, ObjectFactory serviceLocator, ItemContext commandListener, SessionManager lifecycleHandler) {
        this.itemId = itemId;
        this.labelId = labelId;
        this.placement = placement;
        this.parentScreen = parentScreen;
        this.bundle = bundle;
        this.serviceLocator = serviceLocator;
        this.commandListener = commandListener;
        this.lifecycleHandler = lifecycleHandler;
    }

    /**
     * By default an item takes no key or pointer events and has no command. Subclasses override
     * these.
     */
    public boolean accepts(InputEvent event) {
        return false;
    }

    public boolean handlePointer(InputEvent event) {
        return false;
    }

    public final void setCommandListener(ItemContext commandListener) {
        this.commandListener = commandListener;
    }

    public MenuCommand getCommand() {
        return null;
    }

    /**
     * A disabled item keeps its cells but its command is greyed out and not run.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The flag reaches only the command getCommand returns at this moment. With the base
        // class's null command, only enabled changes.
        MenuCommand view = getCommand();
        if (view != null) {
            view.enabled = enabled;
        }
    }
}
