package unnamed;

import java.util.Vector;

/**
 * Builds the favorites screens and handles their events.
 */
public final class FavoritesController extends BaseScreen
{
    private LabelledView nameField;
    private LabelledView phoneField;
    private LocationInput editForm;
    private Font2 defaultStyle = factory.getStyle(5);
    private Font2 focusStyle = factory.getStyle(1);

    /**
     * Creates the screen for the given view id.
     */
    public final Renderable buildView(int viewId, PropertyStore args)
    {
        // An unknown view id leaves screen null, so setHandler at the end throws.
        Drawable screen = null;
        switch (viewId) {
            case 800:
            {
                ContainerNode content = (screen = createCommandScreen(82, viewId)).getContent();

                // build the entries in the list
                ContainerNode list = factory.createList(0);

                // The place list is required; a missing entry throws when its size is read.
                Vector vector = (Vector) args.get(ArgumentKeys.PLACE_LIST);

                for (int i = 0 ; i < vector.size() ; i++)
                {
                    CacheRecord place = (CacheRecord) vector.elementAt(i);
                    Widget item;
                    (item = factory.createPlaceItem(null, place, defaultStyle, focusStyle)).setCommands(new Command2[] {backCommand}, 2);
                    // Commands are set per slot: 2 holds back, 1 holds select, 0 holds the menu.
                    item.setCommands(new Command2[] {factory.createCommand(401, "SELECT", 0)}, 1);
                    item.setCommands(new Command2[] {mainMenuCommand, exitCommand}, 0);
                    list.add(item);
                }
                content.add((Widget) list);
                break;
            }

            case 801:
            {
                ContainerNode content = (screen = createCommandScreen(71, viewId)).getContent();

                // Any earlier selection is dropped before the favorites list is rebuilt.
                args.remove(ArgumentKeys.SELECTION);

                Widget addItem;
                (addItem = createLabel("Add a Favorite")).setCommands(new Command2[] {backCommand}, 2);
                addItem.setCommands(new Command2[] {factory.createCommand(420, "ADD", 0)}, 1);
                addItem.setCommands(new Command2[] {mainMenuCommand, exitCommand}, 0);
                content.add(addItem);

                ContainerNode list;
                (list = factory.createList(0)).setWrapping(false);

                CacheRecord home = HistoryStore.getHomePage();
                Widget homeItem;
                (homeItem = factory.createPlaceItem("Home", home, defaultStyle, focusStyle)).setCommands(new Command2[] {backCommand}, 2);
                homeItem.setCommands(new Command2[] {factory.createCommand(425, "SELECT", 0)}, 1);
                homeItem.setCommands(new Command2[] {factory.createCommand(427, "Edit", 0), mainMenuCommand, exitCommand}, 0);
                // Home and Work are always the first two rows; allowEvent subtracts 2 to get an
                // index into the favorite list.
                list.add(homeItem);

                CacheRecord work = HistoryStore.getStartPage();
                Widget workItem;
                (workItem = factory.createPlaceItem("Work", work, defaultStyle, focusStyle)).setCommands(new Command2[] {backCommand}, 2);
                workItem.setCommands(new Command2[] {factory.createCommand(426, "SELECT", 0)}, 1);
                workItem.setCommands(new Command2[] {factory.createCommand(428, "Edit", 0), mainMenuCommand, exitCommand}, 0);
                list.add(workItem);

                // A missing favorite list throws when its size is read.
                Vector vector = (Vector) args.get(ArgumentKeys.FAVORITE_LIST);

                for (int i = 0 ; i < vector.size() ; i++)
                {
                    CacheRecord favorite = (CacheRecord) vector.elementAt(i);
                    Widget item;
                    (item = factory.createPlaceItem(null, favorite, defaultStyle, focusStyle)).setCommands(new Command2[] {backCommand}, 2);
                    item.setCommands(new Command2[] {factory.createCommand(402, "SELECT", 0)}, 1);
                    item.setCommands(new Command2[] {factory.createCommand(422, "Edit", 0), factory.createCommand(421, "Delete", 0), mainMenuCommand, exitCommand}, 0);
                    list.add(item);
                }

                content.add((Widget) list);
                // Focus starts on the list, after the "Add a Favorite" row at index 0.
                content.setFocusIndex(1);
                break;
            }

            case 802:
            case 803:
            {
                int commandId;
                Object key;
                // Views 802 and 803 differ only in the record key, the OK command id and the
                // screen title.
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
                (content = screen.getContent()).removeAll();

                addPhoneSection(content, (CacheRecord) args.get(key), commandId, "Address", true);
                break;
            }

            case 804:
            {
                screen = createCommandScreen(71, viewId);
                ContainerNode form = factory.createList(0);
                screen.getContent().add((Widget) form);

                CacheRecord favorite = (CacheRecord) args.get(ArgumentKeys.FAVORITE_TO_ADD);
                String name = "";
                if (favorite != null) {
                    name = favorite.getName();
                }
                nameField = factory.createTextField("Name/Title", name, 50, 2097152, 0, "", -1);
                nameField.setInputStyle(3);
                nameField.setPadding(nameField.getPaddingTop(), nameField.getPaddingLeft(),
                        Theme.current.fieldPadding, nameField.getPaddingRight());
                Command2[] commands = {inputModeCommand, symbolsCommand, clearCommand, mainMenuCommand, exitCommand, crossIcon};
                BaseScreen.resetTextModes();
                nameField.setCommands(commands, 0);
                form.add(nameField);

                // An entry that already has details keeps a read-only address and phone.
                boolean editable = true;
                if (favorite != null && favorite.getDetails() != null) {
                    editable = false;
                }
                addPhoneSection(form, favorite, 418, "Address", editable);
                break;
            }

            case 805:
            {
                screen = createCommandScreen(71, viewId);
                ContainerNode form = factory.createList(0);
                screen.getContent().add((Widget) form);

                CacheRecord favorite = (CacheRecord) args.get(ArgumentKeys.FAVORITE_TO_EDIT);
                String name = "";
                if (favorite != null) {
                    name = favorite.getName();
                }
                // This edit form sets no input style on the name field, unlike the add form.
                nameField = factory.createTextField("Name/Title", name, 50, 2097152, 0, "", -1);
                nameField.setPadding(nameField.getPaddingTop(), nameField.getPaddingLeft(),
                        Theme.current.fieldPadding, nameField.getPaddingRight());
                Command2[] commands = {inputModeCommand, symbolsCommand, clearCommand, mainMenuCommand, exitCommand, crossIcon};
                BaseScreen.resetTextModes();
                nameField.setCommands(commands, 0);
                form.add(nameField);

                boolean editable = true;
                if (favorite != null && favorite.getDetails() != null) {
                    editable = false;
                }
                addPhoneSection(form, favorite, 423, "Address", editable);
                break;
            }

            case 806:
            case 809:
                screen = createFavoriteScreen(null, (CacheRecord) args.get(ArgumentKeys.PLACE), viewId);
                break;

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
                screen = createFavoriteScreen(title, (CacheRecord) args.get(key), viewId);
                break;
            }

            default:
                break;
        }

        screen.setHandler(this);

        return screen;
    }

    private static Drawable createFavoriteScreen(String title, CacheRecord data, int key)
    {
        // Remember the shown entry in HistoryStore.
        HistoryStore.getInstance().selectedEntry = data;
        ResultCallback details = factory.createDetailView();
        Drawable screen;
        (screen = factory.createScreen(key)).getContent().add((Widget) details);

        String label = title;
        if (title == null) {
            label = PlaceUtils.getLabel(data);
        }
        // Falls back to "Favorite" when neither a title nor a place label exists.
        if (label == null) {
            label = "Favorite";
        }

        // Stays -1 when the record has no details.
        int providerCode = -1;
        if (data.getDetails() != null) {
            providerCode = data.getDetails().getProviderCode();
        }

        // update the content fields
        String paymentMethods = null;
        String generalInfo = null;
        boolean isAdvertised = false;
        if (data.getDetails() != null)
        {
            paymentMethods = (String) data.getDetails().get("paymentMethods");
            generalInfo = (String) data.getDetails().get("generalInfo");
            Boolean advertised;
            if ((advertised = (Boolean) data.getDetails().get("isAdvertised")) != null)
            {
                isAdvertised = advertised.booleanValue();
            }
        }
        details.setContent(label,
                providerCode,
                PlaceUtils.getRegion(data),
                PlaceUtils.getFullAddress(data),
                PlaceUtils.getName(data),
                PlaceUtils.getDetailsText(data.getDetails()),
                paymentMethods,
                generalInfo,
                isAdvertised);

        details.setCommands(new Command2[] {backCommand}, 2);
        // View 809 has no Edit command; views 806, 807 and 808 map to edit commands 429, 430 and
        // 431.
        if (key == 809) {
            details.setCommands(new Command2[] {mainMenuCommand, crossIcon}, 0);
        } else {
            int editKey;
            if (key == 806) {
                editKey = 429;
            } else if (key == 807) {
                editKey = 430;
            } else {
                editKey = 431;
            }
            details.setCommands(new Command2[] {factory.createCommand(editKey, "Edit", 0), mainMenuCommand, crossIcon}, 0);
        }

        return screen;
    }

    /**
     * Replaces editForm and phoneField, so allowEvent and onIndexChanged read the fields of the
     * last built form.
     */
    private void addPhoneSection(
            ContainerNode form,
            CacheRecord data,
            int commandKey,
            String name,
            boolean editable)
    {
        editForm = new LocationInput(navigator, factory);
        editForm.showTitle = false;
        editForm.embedded = true;
        editForm.editable = editable;

        Widget container = editForm.createView(this, form, name, data);

        Command2[] commands;

        if (editable) {
            commands = new Command2[] {inputModeCommand, symbolsCommand, clearCommand, mainMenuCommand, exitCommand, crossIcon};
        } else {
            commands = new Command2[] {mainMenuCommand, exitCommand, crossIcon};
        }

        BaseScreen.resetTextModes();
        container.setCommands(commands, 0);

        String phoneNumber = "";
        if (data != null && data.getPhone() != null) {
            phoneNumber = data.getPhone();
        }

        int inputMode = 2;

        int phoneMode = 2;

        // A read-only entry uses mode 131072 for both phone modes; otherwise both are 2.
        if (!editable) {
            phoneMode = inputMode = 131072;
        }

        phoneField = factory.createTextField("Phone", phoneNumber, 10, inputMode, phoneMode, "", -1);
        phoneField.setPadding(phoneField.getPaddingTop(), phoneField.getPaddingLeft(),
                Theme.current.fieldPadding, phoneField.getPaddingRight());

        form.add(phoneField);

        form.addCommand(backCommand, 2);
        form.setCommands(new Command2[] {newCommand(commandKey, "Ok")}, 1);
        form.setCommands(new Command2[] {clearCommand, mainMenuCommand, exitCommand, crossIcon}, 0);
    }

    protected final void onIndexChanged(int index)
    {
        // Views 802 and 803 have no name field, so only the other views clear it.
        if (index != 802 && index != 803) {
            nameField.setSubtitle("");
        }
        editForm.clearLocation();
        phoneField.setSubtitle("");
    }

    public final void goBack()
    {
        if (editForm != null) {
            editForm.dispose();
        }
    }

    protected final boolean allowEvent (InputEvent event, PropertyStore args)
    {
        Drawable screen;
        int key;
        // In the plain list the selected position is used as is.
        if ((key = (screen = (Drawable) event.getTarget()).getId()) == 800) {
            Widget focused;
            if ((focused = screen.getContent().getFocused()) instanceof ScrollableItem) {
                int pos = ((ScrollableItem) focused).getSelectedIndex();
                args.putInt(ArgumentKeys.INDEX, pos);
            }
        } else if (key == 801) {
            Widget focused;
            if ((focused = screen.getContent().getFocused()) instanceof ScrollableItem) {
                // skip the Home and Work entries
                int pos = ((ScrollableItem) focused).getSelectedIndex() - 2;
                args.putInt(ArgumentKeys.INDEX, pos);
            }
        } else if ((key == 804 || key == 805 || key == 802 || key == 803) && event.getType() == 1) {
            switch (event.getEventX()) {
                case 414:
                case 416:
                case 418:
                case 423:
                {
                    if (key != 802 && key != 803) {
                        String title;
                        // A blank or whitespace-only name blocks the event and moves focus back to
                        // the name field.
                        if ((title = nameField.getSubtitle()) == null || title.trim().length() == 0) {
                            showDialog("Please enter a name", "");
                            screen.getContent().setFocusIndex(0);
                            return false;
                        }
                        args.put(ArgumentKeys.NAME, title);
                    }
                    CacheRecord data = editForm.getLocation();
                    editForm.pendingEvent = event;
                    // With no resolved location, a search starts and the pending event is kept to
                    // be replayed; the event is stopped here.
                    if (data == null) {
                        editForm.search(null);
                        return false;
                    }

                    args.put(ArgumentKeys.PLACE, data);
                    String phone = phoneField.getSubtitle();
                    args.put(ArgumentKeys.PHONE, phone);
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    protected final Widget createLabel(String title)
    {
        ContainerNode group = factory.createRow(0);

        Widget blank;
        (blank = factory.createRow(0)).setWidth(Integer.MAX_VALUE);
        blank.setFocusable(false);

        group.add(factory.createSpacer(1));
        group.add(blank);

        Widget plusItem;
        (plusItem = factory.createText("+", 0)).setStyle(factory.getStyle(7));
        plusItem.setPadding(0, 1, 0, 0);
        plusItem.setColors(Theme.current.highlightColor, Theme.current.highlightColor);
        plusItem.setFocusable(false);

        group.add(plusItem);

        LabelItem caption;
        (caption = factory.createLabelItem(title, 0)).setPadding(0, 8, 0, 0);
        group.add(caption);

        group.setPadding(0, 0, 3, 2);

        return group;
    }
}
