package unnamed;

public abstract class InputMethod {
    protected EditField view;

    /**
     * The view is set before onAttach, so onAttach may use it.
     */
    public final void attach(EditField canvas) {
        this.view = canvas;
        onAttach();
    }

    public abstract void onAttach();

    public abstract void onDetach();

    public abstract boolean handleEvent(InputEvent e);
}
