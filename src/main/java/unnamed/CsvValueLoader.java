/*
 * Reads one comma-separated location record from getSourceText and stores it in a LocationFix, and
 * the constructor also gives the thread pool a LocationPoller built on this loader. Fields are
 * taken in the order timestamp, latitude, longitude, speed, heading, accuracy and an optional
 * quality, after which the entry is filled and then locked.
 */
package unnamed;

public abstract class CsvValueLoader extends LocationSource {

    protected CsvValueLoader(ThreadPool threadPool, Codec codec, TaskRunner runner, SuggestionContext context) {

        super(codec, runner, context);

        threadPool.addTask(new LocationPoller(this), false);
    }

    protected abstract String getSourceText();

    /**
     * Returns false with the entry untouched for null or empty text or any parse failure. A field
     * is taken only while a comma follows it, and the text left at the end always becomes
     * accuracy: "12340,45" gives timestamp 1234 and accuracy 45, leaving latitude 0.
     */
    protected final boolean readLocation(LocationFix entry) {
        String value = getSourceText();

        if (value == null || value.length() == 0) {
            return false;
        }

        long timestamp = 0;
        byte quality = 0;
        int accuracy = 0;

        int latitude = 0;
        int longitude = 0;
        int speed = 0;
        int heading = 0;

        int p;

        try {

            if ((p = value.indexOf(",")) >= 0) {
                timestamp = Long.parseLong(value.substring(0, p)) / 10;
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                latitude = Integer.parseInt(value.substring(0, p));
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                longitude = Integer.parseInt(value.substring(0, p));
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                speed = Integer.parseInt(value.substring(0, p));
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                heading = Integer.parseInt(value.substring(0, p));
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                accuracy = Integer.parseInt(value.substring(0, p));
                // A comma in the last part splits it, so "30,2" gives accuracy 30 and quality 2.
                quality = (byte) Integer.parseInt(value.substring(p + 1));
            } else {
                accuracy = Integer.parseInt(value);
            }
        } catch (Throwable t) {
            return false;
        }

        entry.setFix(timestamp, latitude, longitude, speed, heading, accuracy, codec);
        entry.setQuality(quality);
        entry.lock();

        return true;
    }
}
