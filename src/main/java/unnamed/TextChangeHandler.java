package unnamed;

/**
 * Base of the text-change listeners of text fields: once attached, it gets the field id and the new
 * text each time the text changes (event 20, posted by the field with itself as payload), and the
 * field when a suggestion row was picked (event 47, see DropDownList.closePopup).
 */
public abstract class TextChangeHandler implements InputHandler {

    public final void attach(LabelledView field) {
        // From here the field's events come to accept; onAttach runs after that.
        field.setKeyHandler(this);
        onAttach(field);
    }

    public final boolean accept(InputEvent event) {
        if (event.getType() == 20) {
            // eventX carries the field id, and the payload must be the LabelledView itself.
            return handleText(event.getEventX(), ((LabelledView) event.getPayload()).getText());
        }
        if (event.getType() == 47) {
            return onKey(event);
        }
        // Any other event is not consumed.
        return false;
    }

    protected boolean onKey(InputEvent event) {
        return false;
    }

    protected abstract void onAttach(LabelledView field);

    protected abstract boolean handleText(int fieldId, String text);

    /**
     * An empty text counts as digits; only 0 to 9 pass, so no sign or space.
     */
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
