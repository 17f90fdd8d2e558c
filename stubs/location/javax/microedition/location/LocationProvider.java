/*
 * Stand-in of the JSR-179 (javax.microedition.location) device API, for running and testing
 * here only; it is not part of the program and must stay out of the packaged JAR.
 * The position comes from the system properties jsr179.lat and jsr179.lon, in decimal degrees
 * (e.g. -Djsr179.lat=37.37501 -Djsr179.lon=-121.99770); with either one unset there is no provider.
 * Optional: jsr179.accuracy (metres, default 10), jsr179.speed (m/s, default 0),
 * jsr179.course (degrees, default 0).
 */
package javax.microedition.location;

public abstract class LocationProvider {
    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    protected LocationProvider() {
    }

    /**
     * Returns the provider of the position set in the system properties, or null when they are
     * not set (no provider matches the criteria).
     */
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        // Criteria are ignored here; JSR-179 returns null only when no provider meets them.
        if (System.getProperty("jsr179.lat") == null || System.getProperty("jsr179.lon") == null) {
            return null;
        }
        return new PropertyProvider();
    }

    public abstract void reset();

    public abstract void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge);

    /**
     * Reports the position of the system properties to the listener every interval seconds on
     * its own thread.
     */
    private static final class PropertyProvider extends LocationProvider implements Runnable {
        private LocationListener listener;
        private int interval;
        private Thread thread;

        private Location read() throws LocationException {
            try {
                double lat = Double.parseDouble(System.getProperty("jsr179.lat"));
                double lon = Double.parseDouble(System.getProperty("jsr179.lon"));
                float accuracy = Float.parseFloat(System.getProperty("jsr179.accuracy", "10"));
                float speed = Float.parseFloat(System.getProperty("jsr179.speed", "0"));
                float course = Float.parseFloat(System.getProperty("jsr179.course", "0"));
                return new Location(new QualifiedCoordinates(lat, lon, accuracy), System.currentTimeMillis(), speed, course);
            } catch (RuntimeException e) {
                throw new LocationException(e.toString());
            }
        }

        /** Cancels pending getLocation requests; the stand-in has none. */
        public void reset() {
        }

        public synchronized void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
            this.listener = listener;
            // Unlike JSR-179, where 0 means state changes only and -1 the default, both become one
            // second; timeout and maxAge are ignored.
            this.interval = interval > 0 ? interval : 1;
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            if (listener != null) {
                thread = new Thread(this);
                thread.start();
            }
        }

        public void run() {
            Thread me = Thread.currentThread();
            while (true) {
                LocationListener target;
                int seconds;
                synchronized (this) {
                    if (thread != me) {
                        return;
                    }
                    target = listener;
                    seconds = interval;
                }
                try {
                    target.locationUpdated(this, read());
                } catch (LocationException e) {
                    target.locationUpdated(this, new Location(null, System.currentTimeMillis(), 0, 0));
                }
                try {
                    Thread.sleep(seconds * 1000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
