package unnamed;

import java.util.Vector;

/**
 * Runs the business search for a screen and hands the results to it: command 200 with the new
 * results (and the place searched near), 201 when the location was not found, 202 with the
 * candidate locations.
 */
public final class BusinessSearchHandler extends ServerResponseHandler {

    public BusinessSearch businessSearch;

    public BusinessSearchHandler(Screen listener) {
        super(listener);
        businessSearch = new BusinessSearch(services, server, this);
    }

    /**
     * Replaces any search still in flight.
     */
    public final void search(String query, String locationText, SearchEntry near, int start, int limit, int sort) {
        // Cancel and refresh run on the same BusinessSearch object before it takes the new query.
        businessSearch.cancel();
        businessSearch.refresh();
        businessSearch.search(query, locationText, near, start, limit, sort);
    }

    /**
     * Any other status, and status 73 with no candidate addresses, ends in reportError with that
     * status.
     */
    protected final void processResponse(SessionSource tx, int nameIndex) {
        PropertyStore data = new PropertyStore();
        Vector addresses = businessSearch.getAddresses();
        switch (tx.getStatus()) {
            case 64:
                data.put(ArgumentKeys.NEW_RESULTS, businessSearch.getResults());
                if (addresses.size() > 0) {
                    // Only the first address goes to the screen as the place searched near.
                    data.put(ArgumentKeys.SUGGESTED_ADDRESS, addresses.firstElement());
                }
                listener.onCommand(200, data);
                return;
            case 73:
                if (addresses.size() > 0) {
                    data.put(ArgumentKeys.SAVED_RESULTS, addresses);
                    listener.onCommand(202, data);
                    return;
                }
                break;
            case 74:
                listener.onCommand(201, data);
                return;
            default:
                break;
        }
        reportError(UNEXPECTED_RESPONSE_TEXT, tx.getStatus());
    }
}
