package unnamed;

/**
 * Issues route requests through a RouteClient and handles their responses.
 */
public final class RouteRequestHandler extends ServerResponseHandler implements RequestContext {
	// route client and the route it returned
	RouteClient client;
	/**
	 * Holds the route from the last successful response; a failed response leaves it unchanged.
	 */
	Route route;

	protected RouteRequestHandler(Screen callback) {
		super(callback);
		ServiceLocator.getRequestBuilder();
		// create the route client
		this.client = new RouteRequest(ServerResponseHandler.services, ServerResponseHandler.server, this);
	}

	public final void requestRoute(SearchEntry start, SearchEntry end,
			int travelMode, int avoidFlags) {
		// The client is refreshed before each request so a previous request's state does not
		// mix in.
		client.refresh();
		client.requestRoute(start, end, travelMode, avoidFlags, this);
	}

	/**
	 * Handles the callback behavior for the requests
	 */
	protected final void processResponse(SessionSource source, int eventCode) {

		// Only a success code for request index 68 is accepted; every other response is reported
		// as unexpected.
		if (eventCode == 1
				&& source.getStatus() == 68) {
			// fetch the route summary
			route = client.getRoute();
			// clean up the responder
			client.refresh();

			// The route is stored and the client refreshed before the listener is told, so the
			// handler sees the new data.
			listener.onCommand(300, null);
			return;
		}
		// unrecognized non success error code
		reportError(UNEXPECTED_RESPONSE_TEXT, source.getStatus());
	}

}
