package unnamed;

/**
 * Argument keys under the names the route and address lookups use; each equals its ArgumentKeys key.
 */
public interface DataKeys {
    /**
     * Aliases only: a value put under PLACE is read back under ArgumentKeys.ADDRESS, and so on for
     * each key.
     */
    String PLACE = ArgumentKeys.ADDRESS;
    String PLACES = ArgumentKeys.RESULTS;
    String ROUTE = ArgumentKeys.ROUTE_DATA;
    String FROM = ArgumentKeys.START_LOCATION;
    String TO = ArgumentKeys.END_LOCATION;
    String TRAVEL_MODE = ArgumentKeys.ROUTE_TYPE;
    String ROUTE_OPTIONS = ArgumentKeys.ROUTE_FLAGS;
    String HEADER = ArgumentKeys.TRIP_SUMMARY;
}
