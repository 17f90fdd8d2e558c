package unnamed;

/**
 * Wait box: a title, a progress gauge and a hint stacked vertically; the title and the hint are
 * disabled.
 */
public final class WaitBox extends PopupPanel implements ProgressView {
    private LabelItem startField;
    private ProgressIndicator listView;
    private TextComponent endField;

    public WaitBox(String start, TextFont startAction, String end, TextFont endAction, ObjectFactory factory) {
        super(0, factory);
        this.setRenderer(new BorderedPainter(factory));
        this.setInsets(Theme.current.routeFormPaddingLeft, Theme.current.routeFormPaddingTop, Theme.current.routeFormPaddingRight, 0);
        this.setSpacing(Theme.current.routeFormBorderWidth);
        this.setTileIndexes(-1, -1);
        this.startField = factory.createCountingItem(start, 1);
        this.startField.setEnabled(false);
        this.startField.setTextModel(startAction);
        this.listView = factory.createProgressIndicator();
        this.endField = ((UiFactory) factory).createTextItem(end, 3);
        this.endField.setEnabled(false);
        this.endField.setTextModel(endAction);
        // The hint is never active; it is drawn light on the box's body, as the title is.
        this.endField.setForegroundColors(Theme.current.whiteColor, Theme.current.whiteColor);
        this.addChild(this.startField);
        this.addChild(this.listView);
        this.addChild(this.endField);
    }

    public final void raiseProgress(int progress) {
        // Passes the value on as the progress of the middle gauge.
        this.listView.raiseProgress(progress);
    }

    public final void setRange(int start, int end) {
        // The two values become the range of the middle gauge, not this form's size.
        this.listView.setRange(start, end);
    }

    public final void slowDown() {
        this.listView.slowDown();
    }
}
