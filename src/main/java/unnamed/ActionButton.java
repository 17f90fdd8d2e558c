package unnamed;

/**
 * A map menu entry: a command with a label from the bundle that runs on the item context.
 */
final class ActionButton extends FormItem {
    private int commandId;
    private MenuCommand menuCommand;

    public ActionButton(int itemId, int labelId, int placement, int command, MapView parentScreen, ResourceBundle bundle, ObjectFactory serviceLocator, ItemContext commandListener, SessionManager lifecycleHandler) {
        super(itemId, labelId, placement, parentScreen, bundle, serviceLocator, commandListener, lifecycleHandler);
        this.commandId = command;
        this.menuCommand = serviceLocator.createCommand(command, bundle.getString(labelId), placement);
    }

    public final MenuCommand getCommand() {
        return this.menuCommand;
    }

    public final boolean accepts(InputEvent event) {
        // Only a type 1 event whose X equals this command id is taken, and only while enabled. It
        // counts as handled even when no listener is set.
        if (event.getType() == 1 && event.getEventX() == this.commandId && this.enabled) {
            if (this.commandListener != null) {
                this.commandListener.runCommand(this.commandId, null);
            }
            return true;
        }
        return false;
    }

    public final void addToMap(MapState pen) {
    }

    public final void onChange() {
    }
}
