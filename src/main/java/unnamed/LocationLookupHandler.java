/*
 * Turns an address lookup into navigation commands. refresh restarts the lookup with a search
 * entry. When the server answers, processResponse reads the entries the lookup gathered and sends
 * the listener command 100 with the single address, or command 101 with the whole result list.
 */
package unnamed;

import java.util.Vector;

public final class LocationLookupHandler extends ServerResponseHandler {

    /**
     * Source of the resolved entries
     */
    AddressLookup lookup;

    LocationLookupHandler(Screen listener) {
        super(listener);
        ServiceLocator.getRequestBuilder();

        // The lookup gets this handler as its callback, so its responses arrive in
        // processResponse.
        lookup = RequestBuilder.createAddressLookup(
            services,
            server,
            this);
    }

    /**
     * Resets the data source and passes it the given entry
     */
    public final void refresh(SearchEntry location) {
        lookup.refresh();
        lookup.geocode(location);
    }

    /**
     * Opens the details for a single result or the list for several; reports an error otherwise
     */
    protected final void processResponse(SessionSource state,
                                         int response) {

        // Responses 1 and 2 are handled alike; any other code, or a null or empty entry list,
        // falls through to the error report.
        switch (response) {
            case 1:
            case 2: {
                Vector results = lookup.getEntries();

                if (results != null
                    && results.size() > 0) {

                    PropertyStore data
                        = new PropertyStore();
                    if (results.size() == 1) {
                        data.put(
                            ArgumentKeys.ADDRESS,
                            results.firstElement());
                        listener.onCommand(
                            100,
                            data);
                        // Returning here skips the error report below.
                        return;
                    }
                    data.put(
                        ArgumentKeys.RESULTS,
                        results);
                    listener.onCommand(
                        101,
                        data);
                    return;
                }
                break;
            }
            default:
                break;
        }

        reportError(UNEXPECTED_RESPONSE_TEXT, state.getStatus());
    }
}
