/*
 * Keeps one shared "current location" place whose address coordinates follow location fixes, and
 * passes a single fix on to a caller. The private constructor builds the static place (kind 3) and
 * its address (kind 6) and gets the LocationSource. startTracking stores a one-shot listener and
 * asks that source for a fix, with this object as the callback. onLocation copies a valid fix into
 * the shared address, records lastFixTime and hands the fix on.
 */
package unnamed;

public final class CurrentLocation implements LocationCallback {
    public static boolean enabled = false;
    public static String defaultLocationName = "Current Location";
    public static String currentLocationLabel = "Current Location";
    private static PlaceResult place = null;
    private static SearchEntry address = null;
    private long timeoutMillis = 60000;
    private LocationCallback listener;
    private LocationSource trackingSession;
    private static long lastFixTime = -1;
    private static CurrentLocation instance = new CurrentLocation();

    private CurrentLocation() {
        // Any failure here is swallowed, which leaves place, address or trackingSession null.
        try {
            PlaceResultFactory rs = ServiceLocator.getPlaceResultFactory();
            PlaceResult requestEvent = rs.createRecord();
            place = requestEvent;
            place.setKind(3);
            ItemFactory ds = ServiceLocator.getItemFactory();
            SearchEntry criteria = ds.createEntry();
            address = criteria;
            address.setKind((byte) 6);
            place.setAddress(address);
            this.trackingSession = Services.getInstance().getLocationSource();
        } catch (Throwable e) {
        }
    }

    public static synchronized CurrentLocation getInstance() {
        if (instance == null) {
            instance = new CurrentLocation();
        }
        return instance;
    }

    /**
     * The request built here is discarded; the shared place is returned instead, and it
     * is null if the constructor failed.
     */
    public static PlaceResult getPlace() {
        PlaceResultFactory rs = ServiceLocator.getPlaceResultFactory();
        PlaceResult requestEvent = rs.createRecord();
        requestEvent.setKind(3);
        ItemFactory ds = ServiceLocator.getItemFactory();
        SearchEntry criteria = ds.createEntry();
        criteria.setKind((byte) 6);
        criteria.setLatitude(address.getLatitude());
        criteria.setLongitude(address.getLongitude());
        return place;
    }

    /**
     * True for any place whose address has kind 6, not only the shared one built here.
     */
    public static boolean isCurrentLocation(PlaceResult place) {
        if (place != null && place.getAddress() != null
                && place.getAddress().getKind() == 6) {
            return true;
        }
        return false;
    }

    public final void startTracking(LocationCallback listener, long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;

        final LocationFix[] dt = new LocationFix[]{LocationSourceFactory.createSample()};

        this.listener = listener;
        // Without a location source the listener is stored but no fix is ever requested, so it is
        // never called.
        if (this.trackingSession != null) {
            this.trackingSession.requestFix(dt, this.timeoutMillis, this);
            this.trackingSession.register();
        }
    }

    public final void stopTracking() {
        this.timeoutMillis = 60000;
        // The 60000 default is restored even without a source, but the listener is cleared only
        // when a source exists.
        if (this.trackingSession != null) {
            this.listener = null;
            this.trackingSession.cancelCallback();
        }
    }

    public final void onLocation(LocationFix[] dt, int i, byte reason) {
        if (this.trackingSession != null) {
            try {
                // A failure while setting the interval is ignored, so the listener is still
                // notified.
                this.trackingSession.setTimeout(Globals.current.gpsInterval);
            } catch (Throwable th) {
            }
        }

        if (this.listener != null) {
            // The shared coordinates change only when the array is non-empty and PlaceUtils
            // accepts its first fix; the listener is notified either way.
            if (!(dt == null || dt.length <= 0 || !PlaceUtils.isValidLocation(dt[0]) || dt[0] == null)) {
                address.setLatitude(dt[0].getLatitude());
                address.setLongitude(dt[0].getLongitude());
                lastFixTime = System.currentTimeMillis();
            }
            this.timeoutMillis = 60000;
            // The field is cleared before the call, which makes each listener one-shot. A listener
            // that calls startTracking from inside its callback keeps its new registration instead
            // of having it wiped.
            LocationCallback ls = this.listener;
            this.listener = null;
            ls.onLocation(dt, i, reason);
        }
    }

    public static long getLastFixTime() {
        // Returns -1 until a fix has been accepted, and after that the System.currentTimeMillis
        // value taken at that moment.
        return lastFixTime;
    }
}
