package unnamed;

/**
 * Wait box: a title, a progress gauge and a hint stacked vertically; the title and the hint are
 * disabled.
 */
public final class WaitBox extends PopupPanel implements ProgressView {
    private LabelItem titleLabel;
    private ProgressIndicator progress;
    private TextComponent hintText;

    public WaitBox(String title, TextFont titleFont, String hint, TextFont hintFont, ObjectFactory factory) {
        super(0, factory);
        this.setRenderer(new BorderedPainter(factory));
        // The bottom inset is 0, so nothing pads below the hint.
        this.setInsets(Theme.current.routeFormPaddingLeft, Theme.current.routeFormPaddingTop, Theme.current.routeFormPaddingRight, 0);
        this.setSpacing(Theme.current.routeFormBorderWidth);
        this.setTileIndexes(-1, -1);
        this.titleLabel = factory.createCountingItem(title, 1);
        this.titleLabel.setEnabled(false);
        this.titleLabel.setTextModel(titleFont);
        this.progress = factory.createProgressIndicator();
        // Needs a UiFactory; any other ObjectFactory fails here with a ClassCastException.
        this.hintText = ((UiFactory) factory).createTextItem(hint, 3);
        this.hintText.setEnabled(false);
        this.hintText.setTextModel(hintFont);
        // The hint is never active; it is drawn light on the box's body, as the title is.
        this.hintText.setForegroundColors(Theme.current.whiteColor, Theme.current.whiteColor);
        // The add order is the top-to-bottom order: title, gauge, hint.
        this.addChild(this.titleLabel);
        this.addChild(this.progress);
        this.addChild(this.hintText);
    }

    public final void raiseProgress(int progress) {
        // Passes the value on as the progress of the middle gauge.
        this.progress.raiseProgress(progress);
    }

    public final void setRange(int start, int end) {
        // The two values become the range of the middle gauge, not this form's size.
        this.progress.setRange(start, end);
    }

    /**
     * Passed on to the gauge, like the two methods above.
     */
    public final void slowDown() {
        this.progress.slowDown();
    }
}
