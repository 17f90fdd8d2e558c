/*
 * Turns a finished server response into one listener command, chosen by the request type and the
 * response status. For request type 8 it reads the address lookup's entries, and for request type
 * 1 it reads the place lookup's result. Any place found is placed in a fresh PropertyStore before
 * the listener is called. The constructor builds both lookups and passes this handler to each of
 * them.
 */
package unnamed;

import java.util.Vector;

/**
 * Dispatches the responses to address and location requests to the listener.
 */
final class AddressResponseHandler extends ServerResponseHandler {

    AddressLookup addressLookup;

    PlaceLookup placeLookup;

    protected AddressResponseHandler(Screen callback) {
        super(callback);

        ServiceLocator.getRequestBuilder();
        addressLookup = RequestBuilder.createAddressLookup(services, server, this);
        placeLookup = new QueryClient(services, server, this);
    }

    protected final void processResponse(SessionSource response, int requestType) {
        PropertyStore storage = new PropertyStore();
        int responseType = response.getStatus();
        switch (requestType) {
            case 8:

                if (responseType == 64) {
                    // check for address data
                    Vector places = addressLookup.getEntries();
                    // Status 64 only counts when there is exactly one entry. With two or more
                    // entries it breaks out and reports an error.
                    if (places != null && places.size() == 1) {

                        storage.put(DataKeys.PLACE, places.firstElement());
                        listener.onCommand(100, storage);
                        return;
                    }
                } else if (responseType == 73) {
                    // check address data
                    Vector places = addressLookup.getEntries();
                    // A null or empty list falls through to the error report below.
                    if ((places != null) && (places.size() > 0)) {
                        storage.put(DataKeys.PLACES, places);
                        listener.onCommand(101, storage);
                        return;
                    }
                } else if (responseType == 74) {
                    // Status 74 is accepted only when the response object is itself an
                    // AddressLookup. The listener then gets an empty store.
                    if (response instanceof AddressLookup) {
                        listener.onCommand(102, storage);
                        return;
                    }
                }

                break;
            case 1:
                if (responseType == 64) {
                    // check for location service data
                    SearchEntry entry = placeLookup.getPlace();
                    if (entry != null) {
                        storage.put(DataKeys.PLACE, entry);
                        listener.onCommand(103, storage);
                        return;
                    }
                    // A status 64 with no place returns without notifying the listener and without
                    // reporting an error.
                    return;
                } else {
                    // Any other status for request type 1 sends 104 with an empty store, so
                    // request type 1 never reaches reportError.
                    listener.onCommand(104, storage);
                    return;
                }
        }
        // Reached for any request type other than 1 or 8, or for a type 8 response whose status
        // and entries matched no case above. For example, status 64 with two entries ends here.
        reportError(UNEXPECTED_RESPONSE_TEXT, response.getStatus());
    }
}
