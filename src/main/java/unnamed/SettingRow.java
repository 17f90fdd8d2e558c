package unnamed;

/**
 * Screen that carries two soft-key labels and turns key events into commands.
 */
final class SettingRow extends SelectableContainer {
    private LabelItem leftSoftKey;
    private LabelItem rightSoftKey;

    public SettingRow(String leftSoftKeyText, TextFont leftSoftKeyAction, String rightSoftKeyText, TextFont rightSoftKeyAction, ObjectFactory objectFactory) {
        super(0, objectFactory);
        this.leftSoftKey = objectFactory.createCountingItem(leftSoftKeyText, 0);
        this.leftSoftKey.setOffsetX(0); this.leftSoftKey.setOffsetY(0);
        // setFont receives the action objects here, not fonts.
        this.leftSoftKey.setTextModel(leftSoftKeyAction);
        this.leftSoftKey.setFocusable(false);
        this.rightSoftKey = objectFactory.createCountingItem(rightSoftKeyText, 0);
        this.rightSoftKey.setOffsetX(0); this.rightSoftKey.setOffsetY(0);
        this.rightSoftKey.setTextModel(rightSoftKeyAction);
        this.rightSoftKey.setFocusable(false);
        addChild(this.leftSoftKey);
        addChild(this.rightSoftKey);
    }

    /**
     * The argument is ignored; sizes and bounds always come from Theme.current.
     */
    public final void refresh(boolean bounds) {
        setPreferredHeight(Theme.current.menuHeaderHeight);
        // Integer.MAX_VALUE is passed as the preferred width.
        setPreferredWidth(Integer.MAX_VALUE);
        setInsets(Theme.current.toolbarPadding, Theme.current.spinnerGap, Theme.current.toolbarPadding, Theme.current.spinnerGap);
        setSpacing(Theme.current.buttonBorderWidth);
    }

    protected final void paintFrame(GraphicsContext graphicsContext) {
        Picture iconView;
        BaseWidget cmp = this;
        if (isActive()) {
            // The background image is drawn only while the screen is active.
            graphicsContext.drawImage(ImageLoader.loadImage(75, 0), 0, 0, 20);
            iconView = ImageLoader.loadImage(49, 0);
        } else {
            iconView = ImageLoader.loadImage(48, 0);
        }
        // The icon is centred vertically with anchor 10, drawn left of getWidth by iconInset.
        graphicsContext.drawImage(iconView, cmp.getWidth() - Theme.current.mapMarginX, cmp.getHeight() / 2, 10);
        graphicsContext.setColor(Theme.current.rowDividerColor);
        graphicsContext.drawLine(0, Theme.current.menuHeaderHeight - 1, cmp.getWidth(), Theme.current.menuHeaderHeight - 1);
    }

    public final void onFocus() {
        // -1 is 0xFFFFFFFF, opaque white, on focus; onFocusLost sets opaque black again.
        this.leftSoftKey.setForegroundColors(-1, -1);
        this.rightSoftKey.setForegroundColors(-1, -1);
        super.onFocus();
    }

    public final void onFocusLost() {
        this.leftSoftKey.setForegroundColors(-16777216, -16777216);
        this.rightSoftKey.setForegroundColors(-16777216, -16777216);
        this.rightSoftKey.onFocusLost();
        super.onFocusLost();
    }

    public final boolean handleEvent(InputEvent event) {
        // Type 52 events are also passed to the right key label.
        if (event.getType() == 52 && this.rightSoftKey != null) {
            this.rightSoftKey.handleEvent(event);
        }
        Drawable currentScreen;
        // Left soft key triggers the first command of the screen's menu
        if (event.getEventY() == -6 && (currentScreen = getScreen()) != null) {
            MenuCommand[] menu = currentScreen.findActions(1);
            if (menu != null && menu.length >= 1) {
                int cmdID = menu[0].getId();
                // The event is rewritten in place into type 1 with the command id, and false is
                // still returned so handling goes on.
                event.setType(1);
                event.setEventX(cmdID);
            }
        }
        return false;
    }
}
