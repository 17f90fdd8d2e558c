package unnamed;

import java.util.Vector;

/**
 * Builds the views that find a location: 110 the "choose location" menu, 100 the address form, 101
 * the intersection form, 102 the airport list and 103 the best matches of a lookup.
 */
public final class ChooseLocationBuilder extends BaseScreen {
    /**
     * The order must stay in step with ChooseLocationScreen: 111 Recent Searches, 112 My
     * Favorites, 113 Home, 114 Work, 115 Address, 116 Intersection and 117 Airport.
     */
    private static String[] menuLabels = {"Recent Searches", "My Favorites", "Home", "Work", "Address", "Intersection", "Airport"};

    private LabelledView[] fields;
    private ScrollableItem list;
    private Vector matches;

    public final HistoryEntry buildView(int screenId, PropertyStore args) {
        WidgetScreen view = createBackScreen(screenId);
        list = factory.createScrollContainer(0);
        view.getContent().addChild(list);
        MenuCommand ok = null;
        switch (screenId) {
            case 110:
                // The commands 111 to 117 follow the labels.
                for (int i = 0; i < menuLabels.length; i++) {
                    LabelItem item = factory.createCountingItem(menuLabels[i], -1);
                    item.setMenu(new MenuCommand[]{createCommand(111 + i, "SELECT")}, 1);
                    list.addChild(item);
                }
                break;
            case 100:
                // allowEvent reads these fields by position (0 Address, 1 City, 2 State, 3 ZIP),
                // so reordering them changes which key gets which text.
                fields = new LabelledView[]{
                    addField("Address", 100, 2097152),
                    addField("City", 101, 2097152),
                    addField("State", 102, 2097152),
                    addField("ZIP", 103, 2)};
                // The address form sends 201, and the intersection form sends 200.
                ok = createCommand(201, "OK");
                break;
            case 101:
                // City and State keep ids 101 and 102 from the address form. The streets get ids
                // 104 and 105.
                fields = new LabelledView[]{
                    addField("Street 1", 104, 2097152),
                    addField("Street 2", 105, 2097152),
                    addField("City", 101, 2097152),
                    addField("State", 102, 2097152)};
                ok = createCommand(200, "OK");
                break;
            case 102: {
                fields = new LabelledView[]{addField("Airport", -1, 2097152)};
                // With no name list, the view holds only the typed airport field.
                Vector names = (Vector) args.get(TOKEN);
                for (int i = 0; names != null && i < names.size(); i++) {
                    LabelItem item = factory.createCountingItem((String) names.elementAt(i), -1);
                    list.addChild(item);
                }
                ok = createCommand(202, "OK");
                break;
            }
            case 103: {
                String prompt = args.getString(PENDING_TEXT);
                if (prompt != null) {
                    LabelItem title = factory.createCountingItem(prompt, -1);
                    // The prompt row cannot be focused, and allowEvent skips it when it maps a
                    // selection to a match.
                    title.setFocusable(false);
                    list.addChild(title);
                }
                // The matches are kept so that allowEvent case 203 can turn the selected row back
                // into its SearchEntry.
                matches = (Vector) args.get(RESULTS);
                for (int i = 0; matches != null && i < matches.size(); i++) {
                    LabelItem item = factory.createCountingItem(PlaceUtils.formatFullAddress((SearchEntry) matches.elementAt(i)), -1);
                    list.addChild(item);
                }
                ok = createCommand(203, "OK");
                break;
            }
            default:
                return null;
        }
        if (screenId == 100 || screenId == 101) {
            // Completions from saved places, split over the fields by their ids.
            SuggestForm suggestions = new SuggestForm();
            for (int i = 0; i < fields.length; i++) {
                suggestions.attach(fields[i]);
            }
        }
        // Group 2 holds Back and group 0 holds Home, Help and Exit. Group 1 gets OK only in views
        // 100 to 103, so view 110 has none.
        list.setMenu(new MenuCommand[]{backCommand}, 2);
        if (ok != null) {
            list.setMenu(new MenuCommand[]{ok}, 1);
        }
        list.setMenu(new MenuCommand[]{homeCommand, helpCommand, exitCommand}, 0);
        view.setDefaultHandler(this);
        return view;
    }

    private LabelledView addField(String title, int id, int constraints) {
        LabelledView field = factory.createDropDown(title, "", 100, constraints, 0, "", id, 5);
        // resetTextModes runs once per field, so every field leaves the text modes reset.
        field.setCaseMode(3);
        resetTextModes();
        field.setMenu(new MenuCommand[]{abcCommand, numericCommand, clearCommand, homeCommand, helpCommand, exitCommand}, 0);
        // Fields are added in call order, so the array order is also the order on screen.
        list.addChild(field);
        return field;
    }

    private String fieldText(int index) {
        // A null text reads as "", and any other text is trimmed.
        return fields[index].getText() == null ? "" : fields[index].getText().trim();
    }

    protected final void clearFields(int screenId) {
        // fields stays null until view 100, 101 or 102 is built. screenId is not used here.
        for (int i = 0; fields != null && i < fields.length; i++) {
            fields[i].setText("");
        }
    }

    /**
     * Puts the entered or selected values under the keys the location finder reads.
     */
    protected final boolean allowEvent(InputEvent event, PropertyStore args) {
        // Events other than type 1 always pass through unchanged.
        if (event.getType() != 1) {
            return true;
        }
        switch (event.getEventX()) {
            case 201:
                args.put(ZIP_ALT, "");
                args.put(REGION, fieldText(0));
                args.put(PLACE_NAME, fieldText(1));
                args.put(PLACE_LABEL, fieldText(2));
                args.put(NOTES, fieldText(3));
                break;
            case 200: {
                String street = fieldText(0);
                if (fieldText(1).length() > 0) {
                    // For example, "Main" and "First" give "Main at First". An empty second street
                    // leaves just "Main".
                    street = street + " at " + fieldText(1);
                }
                args.put(ZIP, "");
                args.put(REGION, street);
                args.put(PLACE_NAME, fieldText(2));
                args.put(PLACE_LABEL, fieldText(3));
                break;
            }
            case 202: {
                // A selected airport row wins over the typed code.
                Widget selected = ((ContainerNode) ((WidgetScreen) event.getTarget()).getContent().getChild(0)).getSelectedChild();
                if (selected instanceof LabelItem) {
                    args.put(ID, ((LabelItem) selected).getText());
                } else {
                    args.put(ID, fieldText(0));
                }
                break;
            }
            case 203: {
                ContainerNode rows = (ContainerNode) ((WidgetScreen) event.getTarget()).getContent().getChild(0);
                // The rows follow the optional prompt.
                int index = rows.getSelectedIndex() - (rows.getChildCount() - matches.size());
                if (index < 0 || index >= matches.size()) {
                    return false;
                }
                args.put(ADDRESS, matches.elementAt(index));
                break;
            }
            default:
                break;
        }
        return true;
    }
}
