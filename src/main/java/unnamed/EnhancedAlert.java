/*
 * Shows a confirmation dialog whose message sits above a container holding two labelled buttons,
 * each built with the command it reports. The constructor assembles the button container. doLayout
 * centres the message in the space left above the container and pins the container near the
 * bottom. handleEvent gives key presses to the focused child first, then reads the rest as a
 * choice or a move of focus between the buttons.
 */
package unnamed;

/**
 * Alert with two buttons.
 */
public final class EnhancedAlert
    extends ConfirmScreen
    implements TimedDialog {

    private ContainerNode menu;

    private LabelItem confirmButton, cancelButton;

    public EnhancedAlert(final Picture title,
                  final String subText, final TextFont subFont,
                  final String subText2, final TextFont subFont2,
                  final String primaryButtonText, final String secondaryButtonText,
                  final int primaryCommand, final int secondaryCommand,
                  final ObjectFactory factory) {
        super(title, subText, subFont, subText2, subFont2,
                 1000, 0, factory);

        confirmButton = ((UiFactory)factory).createBackgroundLabel(primaryButtonText, primaryCommand);
        confirmButton.setInsets(Theme.current.buttonPadding, Theme.current.buttonPadding, 0, 0);
        cancelButton = ((UiFactory)factory).createBackgroundLabel(secondaryButtonText, secondaryCommand);
        cancelButton.setInsets(Theme.current.buttonPadding, Theme.current.buttonPadding, 0, 0);

        menu = factory.createPlainContainer(0);
        menu.setLayout(factory.getContainerLayout(1));

        menu.setPreferredHeight(Integer.MAX_VALUE - 1);
        menu.setSpacing(Theme.current.menuItemSpacing);

        menu.addChild(confirmButton);
        menu.addChild(cancelButton);

        setContent(menu);
    }

    /**
     * The container is laid out first because its height is needed to place the message. Example:
     * height 300, gap 10, a container 60 high and a message 100 high give textY (300 - 70 - 100) /
     * 2 = 65 and a container offset of 300 - 10 - 60 = 230.
     */
    public final void doLayout() {
        menu.setWidth(getWidth());
        menu.getLayout()
                       .layout(menu);

        final int[] preferredSize = measureContent();
        final int preferredWidth = preferredSize[0];
        final int messageHeight = preferredSize[1];

        final int textY = (getHeight() - (Theme.current.dialogButtonGap + menu.getHeight())
                               - messageHeight) / 2;

        layoutContent((getWidth() - preferredWidth) / 2,
                           textY,
                           preferredWidth);

        menu.setOffsetX(0);
        menu.setOffsetY(getHeight() - Theme.current.dialogButtonGap - menu.getHeight());
    }

    public final boolean handleEvent(final InputEvent event) {
        boolean handled = false;

        final Widget focused;
        // The focused child gets the event first; only an event it leaves unhandled is read as a
        // key press here.
        if ((focused = getSelectedChild()) != null) {
            handled = focused.handleEvent(event);
        }

        if (!handled) {
            if (event.getType() == 2) {
                int focusedButtonId = 0;
                // If the focused widget is not a container, or has no focused child, the exception
                // is ignored and 0 is sent.
                try {
                    focusedButtonId =
                        ((ContainerNode)getSelectedChild())
                                                  .getSelectedChild()
                                                  .getId();
                } catch (final Exception ignore) {}

                final int keyCode = event.getEventY();

                // Key -2 only dismisses when okCommand is set. The id of the focused button, the
                // command it was built with, tells dismiss which choice was made.
                if (okCommand != null && keyCode == -2) {
                    dismiss(focusedButtonId);
                    handled = true;
                }
                else if (keyCode == -3 || keyCode == -5) {
                    // Keys -3 and -5 select the container's item 1, keys -4 and -6 its item 2;
                    // either way the key counts as handled, even with nothing focused.
                    if (focused != null) {
                        ((ContainerNode)focused).select(1, true);
                    }
                    handled = true;
                }
                else if (keyCode == -4 || keyCode == -6) {
                    if (focused != null) {
                        ((ContainerNode)focused).select(2, true);
                    }
                    handled = true;
                }
            }
        }

        // Events of type 52 always reach the superclass as well, whether or not they were handled
        // above, and its result does not change the value returned.
        if (event.getType() == 52) {
            super.handleEvent(event);
        }

        return handled;
    }
}
