package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Settings row with a name label and a value label; Right turns into the screen's first command.
 */
final class SettingRow extends SelectableContainer {
    private LabelItem nameLabel;
    private LabelItem valueLabel;

    public SettingRow(String name, TextFont nameFont, String value, TextFont valueFont, ObjectFactory objectFactory) {
        super(0, objectFactory);
        this.nameLabel = objectFactory.createCountingItem(name, 0);
        this.nameLabel.setOffsetX(0); this.nameLabel.setOffsetY(0);
        this.nameLabel.setTextModel(nameFont);
        // Neither label takes focus, so focus lands on the row itself, and onFocus and onFocusLost
        // recolour both labels.
        this.nameLabel.setFocusable(false);
        this.valueLabel = objectFactory.createCountingItem(value, 0);
        this.valueLabel.setOffsetX(0); this.valueLabel.setOffsetY(0);
        this.valueLabel.setTextModel(valueFont);
        this.valueLabel.setFocusable(false);
        addChild(this.nameLabel);
        addChild(this.valueLabel);
    }

    /**
     * The argument is ignored; sizes and bounds always come from Theme.current.
     */
    public final void refresh(boolean bounds) {
        // paintFrame draws the divider at menuHeaderHeight - 1, so this height puts the line on
        // the row's last pixel row.
        setPreferredHeight(Theme.current.menuHeaderHeight);
        // Integer.MAX_VALUE is passed as the preferred width.
        setPreferredWidth(Integer.MAX_VALUE);
        setInsets(Theme.current.toolbarPadding, Theme.current.spinnerGap, Theme.current.toolbarPadding, Theme.current.spinnerGap);
        setSpacing(Theme.current.buttonBorderWidth);
    }

    protected final void paintFrame(GraphicsContext g) {
        Picture iconView;
        if (isActive()) {
            // The background image is drawn only while the screen is active.
            g.drawImage(ImageLoader.loadImage(75, 0), 0, 0, Graphics.TOP | Graphics.LEFT);
            iconView = ImageLoader.loadImage(49, 0);
        } else {
            iconView = ImageLoader.loadImage(48, 0);
        }
        // The icon is centred vertically, its right edge mapMarginX in from the right.
        g.drawImage(iconView, getWidth() - Theme.current.mapMarginX, getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
        // The divider position comes from the theme height, not getHeight, so a row laid out
        // taller keeps the line at that height.
        g.setColor(Theme.current.rowDividerColor);
        g.drawLine(0, Theme.current.menuHeaderHeight - 1, getWidth(), Theme.current.menuHeaderHeight - 1);
    }

    public final void onFocus() {
        // -1 is 0xFFFFFFFF, opaque white, on focus; onFocusLost sets opaque black again.
        this.nameLabel.setForegroundColors(-1, -1);
        this.valueLabel.setForegroundColors(-1, -1);
        super.onFocus();
    }

    public final void onFocusLost() {
        this.nameLabel.setForegroundColors(-16777216, -16777216);
        this.valueLabel.setForegroundColors(-16777216, -16777216);
        // Only the value label is told focus was lost; it is also the only child that gets type-52
        // events.
        this.valueLabel.onFocusLost();
        super.onFocusLost();
    }

    public final boolean handleEvent(InputEvent event) {
        // Type 52 events are also passed to the value label.
        if (event.getType() == 52 && this.valueLabel != null) {
            this.valueLabel.handleEvent(event);
        }
        WidgetScreen screen;
        // Right triggers the first command of the screen's menu
        if (event.getEventY() == -6 && (screen = getScreen()) != null) {
            // With no screen, no commands or an empty array, the event is left unchanged.
            MenuCommand[] commands = screen.findActions(1);
            if (commands != null && commands.length >= 1) {
                int id = commands[0].getId();
                // The event is rewritten in place into type 1 with the command id, and false is
                // still returned so handling goes on.
                event.setType(1);
                event.setEventX(id);
            }
        }
        return false;
    }
}
