/*
 * Builds the favorites screens for view ids 800 to 809 and checks their events. buildView creates
 * a place-selection list (800), the favorites list with Add, Home and Work rows (801), home and
 * work address forms (802, 803), add and edit favorite forms (804, 805), and read-only detail
 * views (806 to 809). The form builders keep the name, address and phone inputs in instance
 * fields. allowEvent later reads those fields when an OK command arrives, checks them, and copies
 * name, place and phone into the argument store. clearFields and goBack use the same fields, so at
 * any time they refer only to the most recently built form.
 */
package unnamed;

import java.util.Vector;

/**
 * Builds the favorites screens and handles their events.
 */
public final class FavoritesController extends BaseScreen
{
    /**
     * Assigned only by the 804 and 805 forms; clearFields and allowEvent skip it for 802 and 803,
     * which have no name input.
     */
    private LabelledView nameField;
    private LabelledView phoneField;
    private LocationInput addressInput;
    /**
     * Font slot 5 is used for unfocused list entries and slot 1 for focused ones.
     */
    private TextFont defaultFont = factory.getFont(5);
    private TextFont focusFont = factory.getFont(1);

    /**
     * Creates the screen for the given view id.
     */
    public final HistoryEntry buildView(int viewId, PropertyStore args)
    {
        WidgetScreen screen = null;
        switch (viewId) {
            // Lists places from PLACE_LIST, each with SELECT command 401; allowEvent records the
            // chosen row as INDEX.
            case 800:
            {
                ContainerNode content = (screen = createCommandScreen(82, viewId)).getContent();

                // build the entries in the list
                ContainerNode list = factory.createScrollContainer(0);

                // args must hold a Vector under PLACE_LIST; a missing entry makes size() throw.
                Vector places = (Vector) args.get(ArgumentKeys.PLACE_LIST);

                for (int i = 0 ; i < places.size() ; i++)
                {
                    PlaceResult place = (PlaceResult) places.elementAt(i);
                    Widget item;
                    (item = factory.createContactLabel(null, place, defaultFont, focusFont)).setMenu(new MenuCommand[] {backCommand}, 2);
                    item.setMenu(new MenuCommand[] {factory.createCommand(401, "SELECT", 0)}, 1);
                    item.setMenu(new MenuCommand[] {homeCommand, exitCommand}, 0);
                    list.addChild(item);
                }
                content.addChild((Widget) list);
                break;
            }

            case 801:
            {
                ContainerNode content = (screen = createCommandScreen(71, viewId)).getContent();

                // Drops any earlier selection before the list is rebuilt.
                args.remove(ArgumentKeys.SELECTION);

                Widget addItem;
                (addItem = createLabel("Add a Favorite")).setMenu(new MenuCommand[] {backCommand}, 2);
                addItem.setMenu(new MenuCommand[] {factory.createCommand(420, "ADD", 0)}, 1);
                addItem.setMenu(new MenuCommand[] {homeCommand, exitCommand}, 0);
                content.addChild(addItem);

                ContainerNode list;
                (list = factory.createScrollContainer(0)).setWrapping(false);

                // Home and Work always take list rows 0 and 1, which is why allowEvent subtracts 2
                // to get a favorite index.
                PlaceResult home = HistoryStore.getHomePlace();
                Widget homeItem;
                (homeItem = factory.createContactLabel("Home", home, defaultFont, focusFont)).setMenu(new MenuCommand[] {backCommand}, 2);
                homeItem.setMenu(new MenuCommand[] {factory.createCommand(425, "SELECT", 0)}, 1);
                homeItem.setMenu(new MenuCommand[] {factory.createCommand(427, "Edit", 0), homeCommand, exitCommand}, 0);
                list.addChild(homeItem);

                PlaceResult work = HistoryStore.getWorkPlace();
                Widget workItem;
                (workItem = factory.createContactLabel("Work", work, defaultFont, focusFont)).setMenu(new MenuCommand[] {backCommand}, 2);
                workItem.setMenu(new MenuCommand[] {factory.createCommand(426, "SELECT", 0)}, 1);
                workItem.setMenu(new MenuCommand[] {factory.createCommand(428, "Edit", 0), homeCommand, exitCommand}, 0);
                list.addChild(workItem);

                // FAVORITE_LIST must be present; its order gives the list order after Home and
                // Work.
                Vector favoriteList = (Vector) args.get(ArgumentKeys.FAVORITE_LIST);

                for (int i = 0 ; i < favoriteList.size() ; i++)
                {
                    PlaceResult favorite = (PlaceResult) favoriteList.elementAt(i);
                    Widget item;
                    (item = factory.createContactLabel(null, favorite, defaultFont, focusFont)).setMenu(new MenuCommand[] {backCommand}, 2);
                    item.setMenu(new MenuCommand[] {factory.createCommand(402, "SELECT", 0)}, 1);
                    // Only real favorites offer Delete (421); Home and Work offer just Edit.
                    item.setMenu(new MenuCommand[] {factory.createCommand(422, "Edit", 0), factory.createCommand(421, "Delete", 0), homeCommand, exitCommand}, 0);
                    list.addChild(item);
                }

                content.addChild((Widget) list);
                content.setPreferredWidth(1);
                break;
            }

            // Home (802) and work (803) address forms share one layout and differ only in OK
            // command (414 or 416), title id and argument key.
            case 802:
            case 803:
            {
                int commandId;
                Object key;
                if (viewId == 802) {
                    commandId = 414;
                    key = ArgumentKeys.HOME;
                    screen = createCommandScreen(70, viewId);
                } else {
                    commandId = 416;
                    key = ArgumentKeys.WORK;
                    screen = createCommandScreen(78, viewId);
                }
                ContainerNode content;
                (content = screen.getContent()).removeAllChildren();

                // Home and work forms are always editable.
                addAddressFields(content, (PlaceResult) args.get(key), commandId, "Address", true);
                break;
            }

            // Add-favorite form: the name is pre-filled from FAVORITE_TO_ADD if given, and its OK
            // command 418 is what allowEvent checks.
            case 804:
            {
                screen = createCommandScreen(71, viewId);
                ContainerNode form = factory.createScrollContainer(0);
                screen.getContent().addChild((Widget) form);

                PlaceResult favorite = (PlaceResult) args.get(ArgumentKeys.FAVORITE_TO_ADD);
                String name = "";
                if (favorite != null) {
                    name = favorite.getName();
                }
                // The name is limited to 50 characters.
                nameField = factory.createTextInput("Name/Title", name, 50, 2097152, 0, "", -1);
                nameField.setCaseMode(3);
                nameField.setInsets(nameField.getTopInset(), nameField.getLeftInset(),
                        Theme.current.textFieldPadding, nameField.getRightInset());
                MenuCommand[] commands = {abcCommand, numericCommand, clearCommand, homeCommand, exitCommand, helpCommand};
                // Text modes are reset before any menu holding the abc and numeric commands is
                // attached.
                BaseScreen.resetTextModes();
                nameField.setMenu(commands, 0);
                form.addChild(nameField);

                // A favorite that carries a business gets a read-only address and phone, with only
                // the Home, Exit and Help commands.
                boolean editable = true;
                if (favorite != null && favorite.getBusiness() != null) {
                    editable = false;
                }
                addAddressFields(form, favorite, 418, "Address", editable);
                break;
            }

            // Edit form, the same as 804 but read from FAVORITE_TO_EDIT, with OK command 423 and
            // no case mode set on the name.
            case 805:
            {
                screen = createCommandScreen(71, viewId);
                ContainerNode form = factory.createScrollContainer(0);
                screen.getContent().addChild((Widget) form);

                PlaceResult favorite = (PlaceResult) args.get(ArgumentKeys.FAVORITE_TO_EDIT);
                String name = "";
                if (favorite != null) {
                    name = favorite.getName();
                }
                nameField = factory.createTextInput("Name/Title", name, 50, 2097152, 0, "", -1);
                nameField.setInsets(nameField.getTopInset(), nameField.getLeftInset(),
                        Theme.current.textFieldPadding, nameField.getRightInset());
                MenuCommand[] commands = {abcCommand, numericCommand, clearCommand, homeCommand, exitCommand, helpCommand};
                BaseScreen.resetTextModes();
                nameField.setMenu(commands, 0);
                form.addChild(nameField);

                boolean editable = true;
                if (favorite != null && favorite.getBusiness() != null) {
                    editable = false;
                }
                addAddressFields(form, favorite, 423, "Address", editable);
                break;
            }

            // Detail views of PLACE with no fixed title; 809 shows no Edit command.
            case 806:
            case 809:
                screen = createFavoriteScreen(null, (PlaceResult) args.get(ArgumentKeys.PLACE), viewId);
                break;

            // Home (807) and work (808) detail views with a fixed title taken from the HOME or
            // WORK argument.
            case 807:
            case 808:
            {
                Object key;
                String title;
                if (viewId == 807) {
                    key = ArgumentKeys.HOME;
                    title = "Home";
                } else {
                    key = ArgumentKeys.WORK;
                    title = "Work";
                }
                screen = createFavoriteScreen(title, (PlaceResult) args.get(key), viewId);
                break;
            }

            default:
                break;
        }

        // This controller receives the events of every screen built here, which routes them
        // through allowEvent.
        screen.setDefaultHandler(this);

        return screen;
    }

    /**
     * Stores data as HistoryStore's selected entry and fills a detail view from it; data must not
     * be null, since its business is read unconditionally.
     */
    private static WidgetScreen createFavoriteScreen(String title, PlaceResult data, int shownId)
    {
        // Remember the shown entry in HistoryStore.
        HistoryStore.getInstance().selectedEntry = data;
        PlaceDetailView details = factory.createPlaceDetail();
        WidgetScreen screen;
        (screen = factory.createScreen(shownId)).getContent().addChild((Widget) details);

        // A null title falls back to PlaceUtils.getLabel and then to "Favorite"; for example, 806
        // with an unlabeled place shows "Favorite".
        String label = title;
        if (title == null) {
            label = PlaceUtils.getLabel(data);
        }
        if (label == null) {
            label = "Favorite";
        }

        // Stays -1 when the place has no business.
        int providerCode = -1;
        if (data.getBusiness() != null) {
            providerCode = data.getBusiness().getKind();
        }

        // update the content fields
        String paymentMethods = null;
        String generalInfo = null;
        boolean isAdvertised = false;
        // Business properties are looked up by string key; missing ones leave payment and info
        // null and advertised false.
        if (data.getBusiness() != null)
        {
            paymentMethods = (String) data.getBusiness().getProperty("paymentMethods");
            generalInfo = (String) data.getBusiness().getProperty("generalInfo");
            Boolean advertised;
            if ((advertised = (Boolean) data.getBusiness().getProperty("isAdvertised")) != null)
            {
                isAdvertised = advertised.booleanValue();
            }
        }
        details.showDetails(label,
                providerCode,
                PlaceUtils.getStreetLine(data),
                PlaceUtils.getCityStateZip(data),
                PlaceUtils.getPhoneNumber(data),
                PlaceUtils.parseOpenHours(data.getBusiness()),
                paymentMethods,
                generalInfo,
                isAdvertised);

        details.setMenu(new MenuCommand[] {backCommand}, 2);
        // Picks the Edit command by view: 806 gives 429, 807 gives 430, and anything else that
        // reaches here (808) gives 431.
        if (shownId == 809) {
            details.setMenu(new MenuCommand[] {homeCommand, helpCommand}, 0);
        } else {
            int editCommand;
            if (shownId == 806) {
                editCommand = 429;
            } else if (shownId == 807) {
                editCommand = 430;
            } else {
                editCommand = 431;
            }
            details.setMenu(new MenuCommand[] {factory.createCommand(editCommand, "Edit", 0), homeCommand, helpCommand}, 0);
        }

        return screen;
    }

    /**
     * Replaces addressInput and phoneField, so allowEvent and clearFields read the fields of the
     * last built form.
     */
    private void addAddressFields(
            ContainerNode form,
            PlaceResult data,
            int okCommand,
            String name,
            boolean editable)
    {
        // A new LocationInput is created on each call, replacing the field that clearFields,
        // goBack and allowEvent use.
        addressInput = new LocationInput(navigator, factory);
        addressInput.cityFirst = false;
        addressInput.embedded = true;
        // Extended input is enabled only for editable forms.
        addressInput.useExtendedInput = editable;

        Widget addressField = addressInput.createView(this, form, name, data);

        MenuCommand[] commands;

        if (editable) {
            commands = new MenuCommand[] {abcCommand, numericCommand, clearCommand, homeCommand, exitCommand, helpCommand};
        } else {
            commands = new MenuCommand[] {homeCommand, exitCommand, helpCommand};
        }

        BaseScreen.resetTextModes();
        addressField.setMenu(commands, 0);

        // The phone is pre-filled from data.getLabel(); it stays empty when data or its label is
        // null.
        String phoneNumber = "";
        if (data != null && data.getLabel() != null) {
            phoneNumber = data.getLabel();
        }

        int inputMode = 2;

        int phoneMode = 2;

        // Non-editable forms pass 131072 for both input modes instead of 2.
        if (!editable) {
            phoneMode = inputMode = 131072;
        }

        // The phone input is limited to 10 characters.
        phoneField = factory.createTextInput("Phone", phoneNumber, 10, inputMode, phoneMode, "", -1);
        phoneField.setInsets(phoneField.getTopInset(), phoneField.getLeftInset(),
                Theme.current.textFieldPadding, phoneField.getRightInset());

        form.addChild(phoneField);

        form.setMenuItem(backCommand, 2);
        // The OK command id is the caller's okCommand; allowEvent switches on it to tell which
        // form was submitted.
        form.setMenu(new MenuCommand[] {createCommand(okCommand, "Ok")}, 1);
        form.setMenu(new MenuCommand[] {clearCommand, homeCommand, exitCommand, helpCommand}, 0);
    }

    protected final void clearFields(int screenId)
    {
        // Home and work forms have no name field, so it is left alone for 802 and 803.
        if (screenId != 802 && screenId != 803) {
            nameField.setText("");
        }
        addressInput.clearLocation();
        phoneField.setText("");
    }

    /**
     * Disposes the current address input, if any, before the screen is left.
     */
    public final void goBack()
    {
        if (addressInput != null) {
            addressInput.dispose();
        }
        super.goBack();
    }

    protected final boolean allowEvent (InputEvent event, PropertyStore args)
    {
        WidgetScreen screen;
        int shownId;
        // The event target must be a WidgetScreen, or the cast throws.
        if ((shownId = (screen = (WidgetScreen) event.getTarget()).getScreenId()) == 800) {
            Widget focused;
            if ((focused = screen.getContent().getSelectedChild()) instanceof ScrollableItem) {
                // On 800 the row index maps directly to a PLACE_LIST position.
                int listIndex = ((ScrollableItem) focused).getSelectedIndex();
                args.putInt(ArgumentKeys.INDEX, listIndex);
            }
        } else if (shownId == 801) {
            Widget focused;
            if ((focused = screen.getContent().getSelectedChild()) instanceof ScrollableItem) {
                // skip the Home and Work entries
                int favoriteIndex = ((ScrollableItem) focused).getSelectedIndex() - 2;
                args.putInt(ArgumentKeys.INDEX, favoriteIndex);
            }
        } else if ((shownId == 804 || shownId == 805 || shownId == 802 || shownId == 803) && event.getType() == 1) {
            switch (event.getEventX()) {
                case 414:
                case 416:
                case 418:
                case 423:
                {
                    // Add and edit forms need a non-blank name, or a dialog is shown and the event
                    // is refused.
                    if (shownId != 802 && shownId != 803) {
                        String title;
                        if ((title = nameField.getText()) == null || title.trim().length() == 0) {
                            showDialog("Please enter a name", "");
                            screen.getContent().setPreferredWidth(0);
                            return false;
                        }
                        args.put(ArgumentKeys.NAME, title);
                    }
                    PlaceResult data = addressInput.getLocation();
                    // The event is kept on the address input before the lookup; with no resolved
                    // location, a search is started and the event is refused.
                    addressInput.pendingEvent = event;
                    if (data == null) {
                        addressInput.search(null);
                        return false;
                    }

                    // PLACE, PHONE and, for 804 and 805, NAME are now in args for the handler; the
                    // phone may be an empty string.
                    args.put(ArgumentKeys.PLACE, data);
                    String phone = phoneField.getText();
                    args.put(ArgumentKeys.PHONE, phone);
                    break;
                }
                default:
                    break;
            }
        }
        // Every other screen, event type and command passes unchanged.
        return true;
    }

    /**
     * Builds the "Add a Favorite" row: a separator, a wide unfocusable spacer, a highlighted "+"
     * in font 7, and the caption.
     */
    public final Widget createLabel(String title)
    {
        ContainerNode group = factory.createPlainContainer(0);

        Widget blank;
        (blank = factory.createPlainContainer(0)).setWidth(Integer.MAX_VALUE);
        blank.setFocusable(false);

        group.addChild(factory.createSeparator(1));
        group.addChild(blank);

        Widget plusItem;
        (plusItem = factory.createWrappedText("+", 0)).setTextModel(factory.getFont(7));
        plusItem.setInsets(0, 1, 0, 0);
        plusItem.setForegroundColors(Theme.current.highlightColor, Theme.current.highlightColor);
        plusItem.setFocusable(false);

        group.addChild(plusItem);

        LabelItem caption;
        (caption = factory.createCountingItem(title, 0)).setInsets(0, 8, 0, 0);
        group.addChild(caption);

        group.setInsets(0, 0, 3, 2);

        return group;
    }
}
