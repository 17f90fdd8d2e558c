package unnamed;

/**
 * Base of the text-change listeners of text fields: once attached, it gets the field id and the new
 * text each time the text changes (event 20, posted by the field with itself as payload).
 */
public abstract class KeyHandler implements RouteFilter {

    public final void attach(LabelledView field) {
        field.setKeyHandler(this);
        onAttach(field);
    }

    public final boolean accept(InputEvent event) {
        if (event.getType() == 20) {
            return handleText(event.getEventX(), ((LabelledView) event.getPayload()).getSubtitle());
        }
        return false;
    }

    protected abstract void onAttach(LabelledView field);

    protected abstract boolean handleText(int fieldId, String text);

    public static boolean isDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
