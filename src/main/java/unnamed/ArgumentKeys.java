package unnamed;

/**
 * Keys of the PropertyStore arguments passed between screens and their views. Names that carry the
 * same value from one screen to another share one key.
 */
public interface ArgumentKeys {
    // chosen place (PlaceResult)
    String PLACE = "place";
    /**
     * Aliases hold the same string, so in one store a value put under one name replaces a value
     * put under any of its aliases.
     */
    String SELECTED_ADDRESS = PLACE;
    String LOCATION = PLACE;
    String CENTER_LOCATION = PLACE;

    // business search text
    String QUERY = "query";
    String SEARCH_TEXT = QUERY;
    String PENDING_TEXT = QUERY;

    // typed location text
    String QUERY_ARG = "locationText";
    String LOCATION_TEXT = QUERY_ARG;

    // one geocoded address (SearchEntry)
    String ADDRESS = "address";

    // result or candidate list
    String RESULTS = "results";

    // one page of results (view 200)
    String PAGE_ITEMS = RESULTS;
    String PAGE_NUMBER = "pageStart";
    String PAGE_END = "pageEnd";
    String IS_DEFAULT_SORT = "defaultSort";
    String HAS_MORE_PAGES = "hasMore";
    String IS_METRIC = "metric";

    // index of a result
    String SELECTED_INDEX = "selectedIndex";
    /**
     * PAGE_OFFSET and COUNT share this key, so an index and a count cannot both be kept in one
     * store.
     */
    String PAGE_OFFSET = SELECTED_INDEX;
    String COUNT = SELECTED_INDEX;

    // business detail (view 201)
    String SELECTED_ITEM = "selectedItem";
    String FEATURE = SELECTED_ITEM;
    String HAS_PREVIOUS = "hasPrevious";
    String HAS_NEXT = "hasNext";

    // route
    String ROUTE_DATA = "route";
    String ROUTE = ROUTE_DATA;
    /**
     * CATEGORY shares the route key, so a category and a route overwrite each other.
     */
    String CATEGORY = ROUTE_DATA;
    String START_LOCATION = "start";
    String END_LOCATION = "end";
    String ROUTE_ADDRESS = END_LOCATION;
    String ROUTE_TYPE = "travelMode";
    String ROUTE_TYPE_CODE = ROUTE_TYPE;
    String ROUTE_FLAGS = "avoidFlags";
    String AVOID_CODE = ROUTE_FLAGS;
    String TRIP_SUMMARY = "tripSummary";
    String STEP_INDEX = "step";
    String SELECTED_STEP = STEP_INDEX;

    // picker value and list
    String SELECTION = "selection";
    String VALUE = SELECTION;
    String SELECTION_LIST = "selectionList";
    String AVOID_LIST = SELECTION_LIST;

    // favourites and recent places
    String RECENT_ITEMS = "recents";
    String PLACE_LIST = RECENT_ITEMS;
    /**
     * HISTORY and FAVORITE_LIST both map to "favorites", not to a separate history key.
     */
    String HISTORY = "favorites";
    String FAVORITE_LIST = HISTORY;
    String HOME_ADDRESS = "home";
    String HOME = HOME_ADDRESS;
    String WORK_ADDRESS = "work";
    String WORK = WORK_ADDRESS;
    String PENDING_ADDRESS = "favoriteToEdit";
    String FAVORITE_TO_EDIT = PENDING_ADDRESS;
    String FAVORITE_ITEM = "favoriteToAdd";
    String FAVORITE_TO_ADD = FAVORITE_ITEM;
    String LABEL = "label";
    /**
     * PHONE shares the LABEL key.
     */
    String PHONE = LABEL;
    String NAME = "name";
    String INDEX = "index";

    // service views
    String KEY_SERVER_ADDRESS = "serverUrl";
    String SERVER_URL_KEY = KEY_SERVER_ADDRESS;
    String KEY_LIST = "stringList";
    String STRING_LIST_KEY = KEY_LIST;

    /**
     * From here on the keys have no aliases.
     */
    String MAP_LOCATION = "mapLocation";
    String SEARCH_LOCATION = "searchLocation";
    String UPDATE_URL = "updateUrl";
    String RELEASE_NOTES = "releaseNotes";
    String SHOW_NOTICE_ONLY = "noticeOnly";
    String SUPPLEMENT_DIALOG = "supplement";
    String UPDATE_RECORD = "updateRecord";
    String SUGGESTED_ADDRESS = "suggestedAddress";
    String NEW_RESULTS = "newResults";
    String SAVED_RESULTS = "savedResults";
    String REQUEST_LIMIT = "requestLimit";
    String RETURN_TO_CALLER = "returnToCaller";
    String SOURCE_ADDRESS = "sourceAddress";
    String LOCATION_INPUT = "locationInput";
    String TOKEN = "token";
    String ID = "id";
    String ZIP = "zip";
    String ZIP_ALT = "zipAlt";
    String PLACE_NAME = "placeName";
    String REGION = "region";
    String PLACE_LABEL = "placeLabel";
    String NOTES = "notes";
}
