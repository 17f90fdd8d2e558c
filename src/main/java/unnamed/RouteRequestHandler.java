package unnamed;

/**
 * Issues route requests through a RouteClient and handles their responses.
 */
public final class RouteRequestHandler extends ServerResponseHandler implements RequestContext {
	// request handler and the data it returned
	RouteClient controller;
	Route dataStore;

	protected RouteRequestHandler(Screen callback) {
		super(callback);
		ServiceLocator.getTimer();
		// create the controller object
		ServiceRegistry conn = ServerResponseHandler.networkSource;
		ConnectionInfo store = ServerResponseHandler.recordStore;
		this.controller = new RouteRequest(conn, store, this);
	}

	public final void handleMove(SearchEntry firstVertex, SearchEntry lastVertex,
			int offsetL, int offsetT) {
		// The controller is refreshed before each request so a previous request's state does not
		// mix in.
		controller.refresh();
		controller.score(firstVertex, lastVertex, offsetL, offsetT, this);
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
			dataStore = controller.getItems();
			// clean up the responder
			controller.refresh();

			// The data is stored and the controller refreshed before the listener is told, so the
			// handler sees the new data.
			listener.onCommand(300, null);
			return;
		}
		// unrecognized non success error code
		reportError(UNEXPECTED_RESPONSE_TEXT, source.getStatus());
	}

}
