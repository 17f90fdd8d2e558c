/*
 * Mutable event record passed to MapViewController.handleKey, where type selects the handling and
 * the meaning of the other fields depends on it. For type 2, eventY is stored as the held key
 * code. For type 11, eventX is an action code and payload must be an int array of at least two
 * entries, read without a check. The constructor leaves payload null, so pointer events need
 * setPayload first; target is only stored and returned here.
 */
package unnamed;

public final class InputEvent {
    public int eventX;
    public int type;
    public int eventY;
    public Object payload;
    public HistoryEntry target;

    public final int getEventX() {
        return this.eventX;
    }

    public final HistoryEntry getTarget() {
        return this.target;
    }

    public final void setTarget(HistoryEntry target) {
        this.target = target;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final void setPayload(Object payload) {
        this.payload = payload;
    }

    public final void setEventX(int eventX) {
        this.eventX = eventX;
    }

    public final void setEventY(int eventY) {
        this.eventY = eventY;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getEventY() {
        return this.eventY;
    }

    public final int getType() {
        return this.type;
    }

    public InputEvent(int type, int eventX, int eventY, HistoryEntry target) {
        this.type = type;
        this.eventX = eventX;
        this.eventY = eventY;
        this.target = target;
    }
}
