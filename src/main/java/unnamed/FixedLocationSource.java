package unnamed;

/**
 * A location source that reports one fixed position; onUpdate moves it.
 */
final class FixedLocationSource extends LocationSource {
    private int latitude = 3737890;
    private int longitude = -12201074;
    private int targetLatitude = 3737890;
    private int targetLongitude = -12201074;

    protected FixedLocationSource(ThreadPool tp, Codec posCache, TaskRunner phone, SuggestionContext text) {
        super(posCache, phone, text);
        tp.addTask(new LocationPoller(this), false);
    }

    protected final boolean readLocation(LocationFix fix) {
        long time = System.currentTimeMillis();
        // Timestamps are in 10 ms units, so 1234567 ms gives 123456. Each one-second poll
        // therefore yields a newer timestamp and gets pushed.
        time /= 10;
        // The reported position is always the target.
        latitude = targetLatitude;
        longitude = targetLongitude;
        fix.setFix(time, latitude, longitude, 0, 0, 1 + 2 + 4 + 8, codec);
        fix.setQuality((byte) 4);
        fix.lock();
        return true;
    }

    public final void setPosition(int lat, int lon) {
        this.latitude = lat;
        this.longitude = lon;

        this.targetLatitude = lat;
        this.targetLongitude = lon;
    }
}
