/*
 * Drives a paged business search: commands and input events start or refine a query through a
 * BusinessSearchHandler, and batches of results arriving as command 200 in onCommand are appended
 * to one shared results vector. Results are shown nine per page, with pageOffset marking the first
 * item of the current page. Selecting an item pushes a detail page that can step to its
 * neighbours, open map or directions views, save a favourite or dial its number. A sort change is
 * only requested at first, held in pendingMode, and adopted when a non-empty reply arrives, which
 * then replaces the old results.
 */
package unnamed;

import java.util.Vector;

/**
 * Provides a workflow for searching, viewing results, taking an action upon a PoI
 *
 */
public final class SearchScreen extends Screen {
    /**
     * Issues search requests; its businessSearch is refreshed whenever this screen is entered.
     */
    private BusinessSearchHandler searcher;
    /**
     * Sort order of the results currently held; pendingMode holds the order asked for by the
     * latest request until a non-empty reply confirms it. showPage reports order 1 as the default
     * sort, and events 514 and 513 request orders 1 and 2.
     */
    private int sortMode = 1;
    private int pendingMode = 1;
    /**
     * Passed unchanged to every search request and forwarded to the results page as REQUEST_LIMIT.
     */
    private int requestLimit = 14460;
    // search criteria
    private String query = "";
    private String queryArg = "";
    /**
     * Location sent with each search as an address; it may stay null until a reply suggests an
     * address, which onCommand then stores here.
     */
    private PlaceResult searchLocation;
    private LocationInput locationInput;
    /**
     * All results fetched so far, across pages; cleared on a new query or an adopted sort change
     * and appended on each non-empty reply.
     */
    private Vector results = new Vector();
    /**
     * Index of the first result on the current page; every path shown sets it to 0 or moves it by
     * nine.
     */
    private int pageOffset = 0; // pagination index
    /**
     * Set by selection events and stepped by 517 and 518; dialling and the map, favourite and
     * directions actions all act on it.
     */
    private FeatureEntry selectedItem; // last tapped result
    // command type this screen was opened with
    private int requestType;

    // category passed when opened with command 2
    private Route category;

    /**
     * Shown when a reply brings no results: this one when nothing has been fetched at all, the
     * next one when earlier results exist.
     */
    private static String noMatchesMessage = "No matches found for your search criteria";
    private static String noMoreMatchesMessage =
            "No more matches found for your search criteria";
    private static String searchingMessage = "Searching...";

    /**
     * The search handler is bound to this screen here, before any command or event can issue a
     * search.
     */
    public SearchScreen(Screen parent, BaseScreen host) {
        super(parent, host);
        searcher = new BusinessSearchHandler(this);
    }

    /**
     * The command type is remembered because later map requests and the re-parenting in onCommand
     * depend on whether the screen was opened with 2. Type 0 starts a fresh search at offset 0;
     * types 1 and 2 push pages 202 and 203 and show them without searching.
     */
    public final void handleCommand(int commandType, PropertyStore request) {
        this.requestType = commandType;
        switch (commandType) {
            case 0:
                query = (String) request.get(ArgumentKeys.QUERY);
                queryArg = (String) request.get(ArgumentKeys.QUERY_ARG);
                searchLocation = (PlaceResult) request.get(ArgumentKeys.PLACE);
                // The location input, if supplied, later receives the suggested location, the
                // not-found status and saved results.
                locationInput = (LocationInput) request.get(ArgumentKeys.LOCATION_INPUT);
                SearchEntry address = PlaceUtils.toAddress(searchLocation);
                // clear previous results
                results.removeAllElements();
                // onCommand hides this popup explicitly only on an empty reply or on command 201.
                showDialog(searchingMessage, PlaceUtils.getClearKeyHint());
                searcher.search(query, queryArg, address, 0, requestLimit, sortMode);
                break;
            case 1:
                pushCommand(202, request);
                restoreHistory();
                break;
            case 2:
                // Category and location are kept for later map requests, which then use command 5
                // and carry the category rather than the location.
                category = (Route) request.get(ArgumentKeys.CATEGORY);
                searchLocation = (PlaceResult) request.get(ArgumentKeys.PLACE);
                pushCommand(203, request);
                restoreHistory();
                break;
            default:
                // do nothing on other command types
                break;
        }
    }

    protected final void onEnter() {
        // Cancels a search still in flight, then clears the handler.
        searcher.businessSearch.cancel();
        searcher.businessSearch.refresh();
    }

    /**
     * Only events of type 1 are handled, with the command id carried in the event's x value; the
     * return value tells whether the event was consumed. Cases that break rather than return go on
     * to the dialling code after the switch.
     */
    public final boolean handleEvent(InputEvent inputEvent, PropertyStore eventData) {
        int commandId = inputEvent.getEventX();
        int eventType = inputEvent.getType();
        PlaceResult selectedResult;

        if (eventType != 1) {
            return false;
        }

        switch (commandId) {
            // Consumed with no action.
            case 509:
                return true;
            // Breaks to the dialling code after the switch, using whatever item was last selected.
            case 516:
                // dial the selected item below
                break;

            case 502: {
                // Steps back one page of nine and redraws from the results already held; no
                // request is made.
                pageOffset -= 9;
                showPage();
            }
            return true;

            case 503: {
                // Example: 18 results held with pageOffset 9 gives 18, which isn't below 18, so
                // the next page is fetched from index 18; with 27 held it would just show items 18
                // to 26.
                if (pageOffset + 9 < results.size()) {
                    pageOffset += 9;
                    showPage();
                } else {
                    // query server for more results
                    int lastIndex = results.size();
                    showDialog(searchingMessage, PlaceUtils.getClearKeyHint());
                    // The current sort is kept, so onCommand appends the reply instead of
                    // replacing the results.
                    pendingMode = sortMode;
                    SearchEntry address = PlaceUtils.toAddress(searchLocation);
                    searcher.search(
                            query, queryArg, address, lastIndex, requestLimit, pendingMode);
                }
            }
            return true;

            case 504: {
                // A new query takes query, argument and location from the event data and clears
                // the results, so the reply is treated as a first page.
                query = (String) eventData.get(ArgumentKeys.QUERY);
                queryArg = (String) eventData.get(ArgumentKeys.QUERY_ARG);
                searchLocation = (PlaceResult) eventData.get(ArgumentKeys.PLACE);
                // Unlike other paths, a null location yields a null address rather than being passed
                // to asAddress.
                SearchEntry address = searchLocation != null ? PlaceUtils.asAddress(searchLocation) : null;
                // issue new query to server, pushing page when response is received
                showDialog(searchingMessage, PlaceUtils.getClearKeyHint());
                pendingMode = sortMode;
                results.removeAllElements();
                searcher.search(query, queryArg, address, 0, requestLimit, pendingMode);
            }
            return true;

            case 510:
                // fall-through
            case 519:
                // fall-through
            case 520:
                // fall-through
            case 521:
                // fall-through
            case 522: {
                // These events change only the query text; queryArg and searchLocation from the
                // previous search are reused.
                query = (String) eventData.get(ArgumentKeys.QUERY);
                showDialog(searchingMessage, PlaceUtils.getClearKeyHint());
                pendingMode = sortMode;
                results.removeAllElements();
                SearchEntry address = PlaceUtils.asAddress(searchLocation);
                searcher.search(
                        query, queryArg, address, 0, requestLimit, pendingMode);
            }
            return true;

            case 513: {
                // fall-through
            }
            case 514: {
                showDialog(searchingMessage, PlaceUtils.getClearKeyHint());
                // 514 asks for sort 1 and 513 for sort 2. Results aren't cleared here: if the mode
                // differs from sortMode, onCommand clears them only when the reply brings items,
                // and an empty reply leaves the old order and results in place.
                pendingMode = (commandId == 514) ? 1 : 2;
                SearchEntry address = PlaceUtils.toAddress(searchLocation);
                searcher.search(query, queryArg, address, 0, requestLimit, pendingMode);
            }
            return true;

            case 507: {
                // map menu
                MapMenuScreen mapMenu;
                PropertyStore mapMenuData = new PropertyStore();
                // The map menu receives the selected item as a place, through its command 2.
                mapMenuData.put(ArgumentKeys.PLACE, PlaceUtils.newPlaceResult(selectedItem, false));
                mapMenu = ComponentFactory.getInstance().createMapMenuScreen(this);
                mapMenu.handleCommand(2, mapMenuData);
            }
            return true;

            case 508: {
                eventData.put(ArgumentKeys.PLACE, PlaceUtils.newPlaceResult(selectedItem, false));
                // Opens a further search screen seeded with the selected item as its place; its
                // command 1 pushes page 202.
                Screen searchScreen = ComponentFactory.getInstance().createSearchScreen(this);
                searchScreen.handleCommand(1, eventData);
            }
            return true;

            case 515: {
                PropertyStore request = new PropertyStore();
                MapMenuScreen mapMenu = null;

                request.put(ArgumentKeys.RESULTS, results);
                // Turns the page-relative selection into an index into all results: the fourth row
                // (3) on the second page gives 3 + 9 = 12, sent with all results under
                // PAGE_OFFSET.
                int index = eventData.getInt(ArgumentKeys.SELECTED_INDEX) +
                        pageOffset;
                request.putInt(ArgumentKeys.PAGE_OFFSET, index);
                // Views opened from a category (command 2) get the category and command 5; others
                // get the search location and command 1.
                if (requestType == 2) {
                    request.put(ArgumentKeys.CATEGORY, category);
                }

                mapMenu = ComponentFactory.getInstance().createMapMenuScreen(this);

                if (requestType == 2) {
                    mapMenu.handleCommand(5, request);
                } else {
                    request.put(ArgumentKeys.PLACE, searchLocation);
                    mapMenu.handleCommand(1, request);
                }
            }
            return true;

            case 1009: {
                // Unlike the other paths, newPlaceResult is called with true here, for the
                // favourite.
                PlaceResult favorite = PlaceUtils.newPlaceResult(selectedItem, true);
                eventData.put(ArgumentKeys.FAVORITE_ITEM, favorite);
                ComponentFactory.getInstance().createAddressListScreen(this).handleCommand(
                        10, eventData);
            }
            return true;

            case 523:
            case 1006: {
                // construct detail data as search result
                PlaceResult searchResult = PlaceUtils.newPlaceResult(selectedItem, false);

                // The selected result is added to the incoming event data as END_LOCATION before
                // the directions screen receives it.
                eventData.put(ArgumentKeys.END_LOCATION, searchResult);

                // forward the search result to the directions screen
                DirectionsScreen directions = ComponentFactory.getInstance().
                        createDirectionsScreen(this);
                directions.dispatchEvent(eventData);
            }
            return true;

            case 518: {
                // move to the previous result
                int i = results.indexOf(selectedItem);
                if (i != -1 && i > 0) {
                    selectedItem = (FeatureEntry) results.elementAt(i - 1);
                    selectedResult = PlaceUtils.newPlaceResult(selectedItem, false);
                    HistoryStore.getInstance().addRecentPlace(selectedResult);
                    eventData.put(ArgumentKeys.SELECTED_ITEM, selectedItem);
                    eventData.putInt(ArgumentKeys.SELECTED_INDEX, i - 1);
                    // For the new index i - 1, HAS_PREVIOUS is true unless it is 0, and HAS_NEXT
                    // is true because item i follows it: with five results and i = 3, the new
                    // index 2 gives both true.
                    eventData.putBoolean(ArgumentKeys.HAS_PREVIOUS, i - 1 > 0);
                    eventData.putBoolean(ArgumentKeys.HAS_NEXT,
                            (i - 1) < results.size() - 1);
                    // replace the current detail page
                    popHistory();
                    // fire PoI event
                    PlaceUtils.logPoiEvent(selectedItem, 701);
                    // now push and show the page
                    pushCommand(201, eventData);
                    restoreHistory();
                }
            }
            return true;

            case 517: {
                // move to the next result
                int i = results.indexOf(selectedItem);
                // Example with five results: i = 3 moves to 4, giving HAS_PREVIOUS true and
                // HAS_NEXT false, since 4 isn't below 4.
                if (i != -1 && i < results.size() - 1) {
                    selectedItem = (FeatureEntry) results.elementAt(i + 1);
                    selectedResult = PlaceUtils.newPlaceResult(selectedItem, false);
                    HistoryStore.getInstance().addRecentPlace(selectedResult);
                    eventData.put(ArgumentKeys.SELECTED_ITEM, selectedItem);
                    eventData.putInt(ArgumentKeys.SELECTED_INDEX, i + 1);
                    eventData.putBoolean(ArgumentKeys.HAS_PREVIOUS, i + 1 > 0);
                    eventData.putBoolean(ArgumentKeys.HAS_NEXT,
                            (i + 1) < results.size() - 1);
                    // replace the current detail page
                    popHistory();
                    // fire PoI event
                    PlaceUtils.logPoiEvent(selectedItem, 701);
                    // now push and show the page
                    pushCommand(201, eventData);
                    restoreHistory();
                }
            }
            return true;

            case -203: {
                // select the item, then dial it below
                int index = eventData.getInt(ArgumentKeys.SELECTED_INDEX);
                // The index from eventData is page-relative, so pageOffset is added; the break
                // then dials the newly selected item.
                selectedItem = (FeatureEntry) results.elementAt(pageOffset + index);
                selectedResult = PlaceUtils.newPlaceResult(selectedItem, false);
                HistoryStore.getInstance().addRecentPlace(selectedResult);
            }
            break;

            case 501: {
                int index = eventData.getInt(ArgumentKeys.SELECTED_INDEX);
                // The detail page gets the absolute index and neighbour flags; stepping from it
                // later finds the item again by indexOf.
                selectedItem = (FeatureEntry) results.elementAt(pageOffset + index);
                selectedResult = PlaceUtils.newPlaceResult(selectedItem, false);
                HistoryStore.getInstance().addRecentPlace(selectedResult);
                eventData.put(ArgumentKeys.SELECTED_ITEM, selectedItem);
                eventData.putInt(ArgumentKeys.SELECTED_INDEX, pageOffset + index);
                eventData.putBoolean(ArgumentKeys.HAS_PREVIOUS, pageOffset + index > 0);
                eventData.putBoolean(ArgumentKeys.HAS_NEXT,
                        pageOffset + index < results.size() - 1);
                // fire PoI event
                PlaceUtils.logPoiEvent(selectedItem, 701);
                // now push and show the page
                pushCommand(201, eventData);
                // Pushing and then restoring shows the detail page as the new top of history.
                restoreHistory();
            }
            return true;
            // Other command ids aren't consumed.
            default:
                return false;
        }
        // Reached only from 516 and -203. The item's description is used as the phone number, and
        // event 704 is logged before dialling; a null or empty description dials nothing, yet the
        // event still counts as handled.
        String phoneNumber = selectedItem.getDescription();
        if (phoneNumber != null && phoneNumber.length() > 0) {
            PlaceUtils.logPoiEvent(selectedItem, 704);
            PlaceUtils.dialPhone(phoneNumber);
        }
        return true;
    }

    /**
     * Receives replies for this screen: 200 carries a batch of results, 201 updates the location
     * input's status and 202 forwards saved results.
     */
    public final void onCommand(int commandType, PropertyStore config) {
        switch (commandType) {
            case 200:
                Vector incoming = (Vector) config.get(ArgumentKeys.NEW_RESULTS);
                // Example: sort 1 held and 513 set pendingMode to 2; a non-empty reply drops the
                // old results and adopts 2, so the size check further down treats it as a first
                // page with pageOffset 0.
                if (pendingMode != sortMode && incoming != null && incoming.size() > 0) {
                    // a changed sort order invalidates existing results
                    results.removeAllElements();
                    sortMode = pendingMode;
                }
                // An empty reply leaves results and pageOffset as they were; only the notice tells
                // the two cases apart.
                if (incoming == null || incoming.size() == 0) {
                    host.hidePopup();
                    if (results.size() == 0) {
                        showNotice(
                                noMatchesMessage,
                                "");
                    } else {
                        showNotice(
                                noMoreMatchesMessage,
                                "");
                    }
                    return;
                }
                // When the page on top has id 10001 the list page isn't shown: that entry is
                // popped, the batch appended and the map menu reopened on the last page.
                if (((WidgetScreen) peekHistory()).getScreenId() == 10001) {
                    // results requested from the map view: append and reopen it
                    popHistory();
                    for (int j = 0; j < incoming.size(); j++) {
                        results.addElement(incoming.elementAt(j));
                    }
                    config.put(ArgumentKeys.RESULTS, results);
                    // first index of the last page
                    int lastPageOffset = (results.size() - 1) / 9 * 9;
                    config.putInt(ArgumentKeys.PAGE_OFFSET, lastPageOffset);
                    if (requestType == 2) {
                        config.put(ArgumentKeys.CATEGORY, category);
                    }
                    MapMenuScreen mapScreen = ComponentFactory.getInstance().
                            createMapMenuScreen(this);
                    if (requestType == 2) {
                        mapScreen.handleCommand(5, config);
                        return;
                    }
                    config.put(ArgumentKeys.PLACE, searchLocation);
                    mapScreen.handleCommand(1, config);
                    return;
                }
                // For a screen not opened from a category and not directly under an
                // UpdateCheckScreen, the parents are climbed; the direct parent counts too when
                // checking for a SearchScreen on the way.
                if (!(super.parent instanceof UpdateCheckScreen) && requestType != 2) {
                    Screen anchor = super.parent;
                    boolean search = anchor instanceof SearchScreen;
                    // walk up to the nearest UpdateCheckScreen ancestor
                    while (anchor.getParent() != null && !(anchor instanceof UpdateCheckScreen)) {
                        anchor = anchor.getParent();
                        if (anchor instanceof SearchScreen) {
                            search = true;
                        }
                    }
                    // Only when an UpdateCheckScreen ancestor exists and a SearchScreen was passed
                    // on the way are this screen and the anchor given to removeScreensOf, after
                    // which the anchor becomes this screen's parent.
                    if (anchor != null && anchor instanceof UpdateCheckScreen && search) {
                        Vector stack = new Vector();
                        stack.addElement(this);
                        stack.addElement(anchor);
                        removeScreensOf(stack);
                        // re-parent this screen directly under the anchor
                        super.parent = anchor;
                    }
                }
                // This check must come before the append below: non-empty results mean the batch
                // continues the list, so the page advances nine onto the first new item, e.g.
                // pageOffset 9 with 18 held becomes 18.
                if (results.size() > 0) {
                    // paging forward, don't save original search
                    pageOffset += 9;
                } else { // first search page
                    // save search title
                    SearchHistory pastSearches = SearchHistory.getInstance();
                    // The query is saved to search history only for a first page, not for each
                    // later batch.
                    pastSearches.add(query);
                    // without a search location, use the address suggested by the response
                    if (searchLocation == null) {
                        SearchEntry address = (SearchEntry) config.get(ArgumentKeys.SUGGESTED_ADDRESS);
                        if (address != null) {
                            searchLocation = PlaceUtils.newAddressResult(address, false);
                            // The suggested location is also handed back to the input that
                            // supplied it, if there was one.
                            if (locationInput != null) {
                                locationInput.setLocation(searchLocation);
                            }
                        }
                    }
                    if (searchLocation != null) {
                        HistoryStore.getInstance().addRecentPlace(searchLocation);
                    }
                    // A first page always starts at 0, whatever offset a previous query left.
                    pageOffset = 0;
                }
                // append incoming results
                for (int j = 0; j < incoming.size(); j++) {
                    results.addElement(incoming.elementAt(j));
                }
                showPage();
                return;
            case 201:
                // Hides the searching popup and gives the location input its not-found message;
                // results are left as they were.
                host.hidePopup();
                if (this.locationInput != null) {
                    locationInput.setStatus(locationInput.notFoundMessage);
                }
                return;
            case 202:
                if (this.locationInput != null) {
                    Vector locations = (Vector) config.get(ArgumentKeys.SAVED_RESULTS);
                    // Saved results are forwarded to the location input only for request types -1 and 0.
                    if (requestType == -1) {
                        locationInput.saveResults(locations);
                        return;
                    }
                    if (requestType == 0) {
                        locationInput.saveResults(locations);
                    }
                }
                return;
            default: // do nothing on other command types
                return;
        }
    }

    /**
     * Handles requests from child pages: 2004 shows the detail of a result, 2008 fetches more
     * results and 2009 passes the request to a directions screen.
     */
    public final void onChildChanged(Screen requester, int commandType, PropertyStore request) {
        if (commandType == 2004) {
            // show individual search result
            int lastIndex = request.getInt(ArgumentKeys.SELECTED_INDEX);
            selectedItem = (FeatureEntry) results.elementAt(lastIndex);
            HistoryStore.getInstance().addRecentPlace(PlaceUtils.newPlaceResult(selectedItem, false));
            request.put(ArgumentKeys.SELECTED_ITEM, selectedItem);
            request.putBoolean(ArgumentKeys.HAS_PREVIOUS, lastIndex > 0);
            request.putBoolean(ArgumentKeys.HAS_NEXT, lastIndex < results.size() - 1);
            pushCommand(201, request);
            restoreHistory();
        } else if (commandType == 2008) {
            // query server for more results
            int lastIndex = results.size();
            showDialog(searchingMessage, PlaceUtils.getClearKeyHint());
            pendingMode = sortMode;
            SearchEntry address = PlaceUtils.toAddress(searchLocation);
            searcher.search(query, queryArg, address, lastIndex, requestLimit, pendingMode);
        } else if (commandType == 2009) {
            // The top page is popped before the directions screen receives command 2 with the
            // child's request.
            popHistory();
            DirectionsScreen directions = ComponentFactory.getInstance().createDirectionsScreen(this);
            directions.handleCommand(2, request);
        }
    }

    /**
     * Shows the current page of results.
     */
    private void showPage() {
        // Builds the list page for the items from pageOffset onward, at most nine of them.
        PropertyStore request = new PropertyStore();
        request.putBoolean(ArgumentKeys.IS_METRIC, RouteSettings.getInstance().getDistanceUnits() == 0);
        request.putBoolean(ArgumentKeys.IS_DEFAULT_SORT, sortMode == 1);
        // collect the items of the current page
        Vector items = new Vector();
        // Example: 23 results and pageOffset 18 give end 23, so items 18 to 22 are shown, with
        // PAGE_NUMBER 19 and PAGE_END 23, the one-based positions of the first and last item
        // shown.
        int end = Math.min(pageOffset + 9, results.size());
        for (int i = pageOffset; i < end; i++) {
            items.addElement(results.elementAt(i));
        }
        request.put(ArgumentKeys.PAGE_ITEMS, items);
        request.putInt(ArgumentKeys.PAGE_NUMBER, pageOffset + 1);
        request.putInt(ArgumentKeys.PAGE_END, end);
        request.put(ArgumentKeys.PLACE, searchLocation);
        request.put(ArgumentKeys.QUERY, query);
        request.putInt(ArgumentKeys.REQUEST_LIMIT, requestLimit);
        // True whenever the page is full, even if the server has nothing more: 18 results at
        // pageOffset 9 give 18 <= 18, while the 23-result page above gives 27 <= 23, false.
        boolean hasMore = pageOffset + 9 <= results.size();
        request.putBoolean(ArgumentKeys.HAS_MORE_PAGES, hasMore);
        // 200 is the id this method pushes, so a previous list page is replaced rather than
        // stacked and history holds one results page.
        if (((WidgetScreen) peekHistory()).getScreenId() == 200) {
            // replace the previous results page
            popHistory();
        }
        pushCommand(200, request);
        restoreHistory();
    }
}
