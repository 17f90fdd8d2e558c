package unnamed;

public abstract class Controller2 {
    protected TextEditor2 view;

    /**
     * The view is set before onAttach, so onAttach may use it.
     */
    public final void attach(TextEditor2 canvas) {
        this.view = canvas;
        onAttach();
    }

    public abstract void onAttach();

    public abstract void onDetach();

    public abstract boolean handleEvent(InputEvent e);
}
