package unnamed;

public abstract class InputMethod {
    protected EditField field;

    /**
     * The field is set before onModeChange, so onModeChange may use it.
     */
    public final void attach(EditField editField) {
        this.field = editField;
        onModeChange();
    }

    /**
     * Runs again on every attach, so it must not rely on the previous field.
     */
    public abstract void onModeChange();

    public abstract void onFocusLost();

    public abstract boolean handleEvent(InputEvent e);
}
