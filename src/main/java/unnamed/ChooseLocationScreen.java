package unnamed;

/**
 * "Choose location" menu (view 110): hands the place chosen from recent places, favourites, home,
 * work or the address, intersection and airport finders to its parent with code 2000.
 */
public final class ChooseLocationScreen extends Screen {
    public ChooseLocationScreen(Screen parent, BaseScreen host) {
        super(parent, host);
    }

    public final void handleCommand(int command, PropertyStore args) {
        // View 110 is pushed first, then the history is restored so that it shows.
        pushCommand(110, args);
        restoreHistory();
    }

    public final boolean handleEvent(InputEvent event, PropertyStore args) {
        if (event.getType() != 1) {
            // Only type-1 events are handled here; all others return false.
            return false;
        }
        switch (event.getEventX()) {
            case 111:
                ComponentFactory.getInstance().createAddressListScreen(this).runAction(3);
                return true;
            case 112:
                ComponentFactory.getInstance().createAddressListScreen(this).runAction(4);
                return true;
            case 113:
            case 114: {
                // A saved home or work address is taken at once; otherwise its editor opens.
                PlaceResult saved = event.getEventX() == 113 ? HistoryStore.getHomePlace() : HistoryStore.getWorkPlace();
                if (saved != null) {
                    args.put(PLACE, saved);
                    // This goes through this screen's own onChildChanged, so the menu is popped
                    // just as for a place picked in a child list.
                    onChildChanged(this, 2000, args);
                } else {
                    // Action 7 opens the home editor and 8 the work editor.
                    ComponentFactory.getInstance().createAddressListScreen(this).runAction(event.getEventX() == 113 ? 7 : 8);
                }
                return true;
            }
            case 115:
                // Each finder gets a new builder. Address uses action 1, intersection 2 and
                // airport 0.
                new FindLocationScreen(this, new ChooseLocationBuilder()).runAction(1);
                return true;
            case 116:
                new FindLocationScreen(this, new ChooseLocationBuilder()).runAction(2);
                return true;
            case 117:
                new FindLocationScreen(this, new ChooseLocationBuilder()).runAction(0);
                return true;
            default:
                return false;
        }
    }

    /**
     * A place chosen in one of the lists replaces this menu and goes to the parent.
     */
    public final void onChildChanged(Screen child, int command, PropertyStore args) {
        // Codes other than 2000 are ignored.
        if (command == 2000) {
            popHistory();
            parent.onChildChanged(this, 2000, args);
        }
    }
}
