/*
 * Lets the user pick a location either from a cached entry list or through a lookup built from
 * form fields, then reports the result to the parent screen as a place with code 2000.
 * handleCommand and onCommand push the follow-up commands 100 to 103 and restore history, while
 * handleEvent reacts to type-1 events 200 to 203. The lookup handler and the entry cache are
 * shared by all of these paths, and onEnter resets the lookup before each visit.
 */
package unnamed;

public final class FindLocationScreen extends Screen {
    private LocationLookupHandler locationLookup;
    private EntryCache airports;

    public FindLocationScreen(Screen parent, BaseScreen host) {
        super(parent, host);
        locationLookup = new LocationLookupHandler(this);
        airports = EntryCache.getInstance(Services.getInstance());
    }

    public final void handleCommand(int id, PropertyStore args) {
        switch (id) {
            case 0:
                // The cache is loaded only when it is not loaded yet, so the names below come from
                // loaded data and later visits skip the load.
                if (!airports.isLoaded()) {
                    airports.load();
                }

                PropertyStore payload = new PropertyStore();
                payload.put(ArgumentKeys.TOKEN, airports.getEntryNames());

                // Command 102 carries the entry names under TOKEN, while commands 100 and 101
                // below pass the caller's arguments on unchanged.
                pushCommand(102, payload);
                restoreHistory();
                break;
            case 1:
                pushCommand(100, args);
                restoreHistory();
                break;
            case 2:
                pushCommand(101, args);
                restoreHistory();
                break;
        }
    }

    /**
     * A lookup still in flight is cancelled, and the data source is reset every time the screen is
     * entered.
     */
    protected final void onEnter() {
        locationLookup.lookup.cancel();
        locationLookup.lookup.refresh();
    }

    public final boolean handleEvent(InputEvent event, PropertyStore args) {
        // Only type-1 events are handled; any other type returns false without touching args.
        int type = event.getEventX();
        if (event.getType() != 1) {
            return false;
        }

        switch (type) {
        default:
            return false;
        case 200:
            String zip = (String) args.get(ArgumentKeys.ZIP);
            String name = (String) args.get(ArgumentKeys.PLACE_NAME);
            String region = (String) args.get(ArgumentKeys.REGION);
            String label = (String) args.get(ArgumentKeys.PLACE_LABEL);

            // Builds the search entry from the form values and starts a lookup. The wait box is
            // shown first so that it is up while the lookup runs.
            SearchEntry entry = ServiceLocator.getItemFactory().createEntry();
            entry.setCrossStreet(zip);
            entry.setCity(name);
            entry.setStreet(region);
            entry.setState(label);

            host.showWaitBox("Please wait ...", PlaceUtils.getClearKeyHint(), host);
            locationLookup.refresh(entry);
            break;
        // Same as 200, except the zip comes from ZIP_ALT and notes are set too.
        case 201:
            zip = (String) args.get(ArgumentKeys.ZIP_ALT);
            String notes = (String) args.get(ArgumentKeys.NOTES);
            name = (String) args.get(ArgumentKeys.PLACE_NAME);
            region = (String) args.get(ArgumentKeys.REGION);
            label = (String) args.get(ArgumentKeys.PLACE_LABEL);

            entry = ServiceLocator.getItemFactory().createEntry();
            entry.setCrossStreet(zip);
            entry.setZip(notes);
            entry.setCity(name);
            entry.setStreet(region);
            entry.setState(label);

            host.showWaitBox("Please wait ...", PlaceUtils.getClearKeyHint(), host);
            locationLookup.refresh(entry);
            break;
        case 202:
            String id = args.getString(ArgumentKeys.ID);
            // An id found in the cache is answered at once. Otherwise the lookup is reset and
            // asked to resolve the id as a name, behind a wait box.
            entry = airports.findEntry(id);

            if (entry != null) {
                args.put(ArgumentKeys.PLACE, PlaceUtils.newAddressResult(entry, false));
                popHistory();
                parent.onChildChanged(this, 2000, args);
            } else {
                host.showWaitBox("Please wait ...", PlaceUtils.getClearKeyHint(), host);
                locationLookup.lookup.refresh();
                locationLookup.lookup.lookupName(id);
            }
            break;
        case 203:
            // Pops two history levels, where case 202 and onCommand 100 pop only one, then reports
            // the address from args as the place.
            popHistory();
            popHistory();
    
            entry = (SearchEntry) args.get(ArgumentKeys.ADDRESS);
            args.put(ArgumentKeys.PLACE, PlaceUtils.newAddressResult(entry, false));
            parent.onChildChanged(this, 2000, args);
            break;
        }
        // Every handled case returns true, including 200, 201 and the uncached 202, whose lookups
        // finish later.
        return true;
    }

    public final void onCommand(int actionId, PropertyStore args) {
        switch (actionId) {
            case 100:
                // Reports the place in the same way as event 203 but with a single popHistory;
                // action 101 instead chains to command 103.
                popHistory();
                SearchEntry entry = (SearchEntry) args.get(ArgumentKeys.ADDRESS);
                args.put(ArgumentKeys.PLACE, PlaceUtils.newAddressResult(entry, false));
                parent.onChildChanged(this, 2000, args);
                break;
            case 101:
                pushCommand(103, args);
                restoreHistory();
                break;
        }
    }
}
