package unnamed;

public final class Panel extends BaseWidget implements Widget, Refreshable {
    private MapView eventSink;
    private Pen layout;

    /**
     * Registers this panel as the command listener on the sink; onFocus registers it again.
     */
    public Panel(ObjectFactory provider, MapView consumer) {
        super(10001, provider);
        this.eventSink = consumer;
        this.eventSink.setCommandListener(this);
    }

    public final void onFocus() {
        this.eventSink.setCommandListener(this);
        super.onFocus();
    }

    public final void paint(GraphicsContext g, boolean checkFocus) {
        this.eventSink.setCanvas(g);
    }

    public final boolean handleEvent(InputEvent event) {
        boolean result = super.handleEvent(event);
        if (!result) {
            // Events of type 52 skip the key handler. For other events the payload is set to this
            // panel only during the call and is then restored.
            if (event.type != 52 && this.keyHandler != null) {
                Object oldSource = event.payload;
                event.payload = this;
                result = this.keyHandler.accept(event);
                event.payload = oldSource;
            }
            if (!result) {
                // Whatever neither the superclass nor the key handler handled goes to the sink.
                return this.eventSink.handleKey(event);
            }
        }
        return result;
    }

    public final int getPreferredHeight() {
        return Integer.MAX_VALUE;
    }

    public final int getPreferredWidth() {
        return Integer.MAX_VALUE;
    }

    /**
     * The sink is updated only when the width actually changes.
     */
    public final void setWidth(int newWidth) {
        if (this.width != newWidth) {
            super.setWidth(newWidth);
            this.eventSink.setCursor(newWidth);
        }
    }

    public final void setHeight(int newHeight) {
        if (this.height != newHeight) {
            super.setHeight(newHeight);
            this.eventSink.setScroll(newHeight);
        }
    }

    public final void refresh() {
        Drawable screen = this.getScreen();
        if (screen != null && !screen.hasPopup()) {
            screen.requestFocus();
        }
    }

    public final Pen getCurrent() {
        return this.layout;
    }

    public final void setCurrent(Pen currentScreen) {
        this.layout = currentScreen;
    }
}
