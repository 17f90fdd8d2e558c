package unnamed;

import java.util.Stack;


/**
 * Stack for screen management
 */
public final class ScreenStack extends Stack implements ScreenHistory {

    public static ScreenStack current;

    private DisplayHolder display;

    public HistoryEntry activeItem;

    public AppCanvas canvas;

    /**
     * Constructor. Creates a new <code>ScreenStack</code> instance and registers it as the current one
     */
    public ScreenStack(DisplayHolder owner) {
        super();

        // The newest stack replaces the static current one, which onItemChanged reads.
        ScreenStack.current = this;

        this.display = owner;
    }

    /**
     * Pushes an element onto the stack
     */
    public final void offer(HistoryEntry screen) {
        super.push(screen);
    }

    /**
     * Pops the top element, or returns null if the stack is empty
     */
    public final HistoryEntry poll() {

        if (isEmpty()) {
            return null;
        }

        HistoryEntry renderable = (HistoryEntry) super.pop();
        // A popped screen is invalidated only if it is not the screen the display is showing now.
        HistoryEntry shown = display.getCurrentScreen();

        if (renderable instanceof WidgetScreen
            && renderable != shown) {
            WidgetScreen component = (WidgetScreen) renderable;
            component.invalidate();
        }

        return renderable;
    }

    /**
     * Returns the top element, or null if the stack is empty
     */
    public final HistoryEntry peekScreen() {
        if (!isEmpty()) {
            return (HistoryEntry) super.peek();
        }
        return null;
    }

    /**
     * Clears elements from stack
     */
    public final void clear() {
        super.removeAllElements();
    }

    /**
     * Makes the provided element the active one
     */
    public final void setActive(HistoryEntry item) {

        // Needs canvas to be set before the first call, since it is not checked for null here.
        canvas.setShowingSplash(false);

        HistoryEntry old = activeItem;
        activeItem = item;

        if (item instanceof WidgetScreen) {
            WidgetScreen drawable = (WidgetScreen) item;
            // Lays out again only when the active item actually changes; focus is requested every
            // time.
            if (old != item) {
                drawable.layoutContent();
            }
            drawable.requestFocus();
        }
        if (old instanceof WidgetScreen
            && old != item) {
            WidgetScreen component = (WidgetScreen) old;
            component.invalidate();
        }
    }

    /**
     * Returns the active element
     */
    public final HistoryEntry getActive() {
        return activeItem;
    }

    /**
     * Repaints the canvas if the changed component is the active screen
     */
    public final void onItemChanged(WidgetScreen component) {

        // Compares against the static current stack's active item, not necessarily this one's.
        if (component == current.activeItem
            && this.canvas != null) {
            canvas.repaint();
        }
    }
}
