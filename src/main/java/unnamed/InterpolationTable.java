package unnamed;

/**
 * Mercator table for the map's y axis: the distance from the equator in world units (2^25 units
 * around the world) for every 0.01 degree of latitude, built on first use by integrating
 * 1 / cos(latitude). Latitudes are in 1e-5 degrees, world y grows towards the south.
 */
final class InterpolationTable {
    private static int[] table;

    private static int[] getTable() {
        if (table == null) {
            // 9000 entries at 0.01 degree steps cover 0 to 89.99 degrees; t[0] stays 0 at the
            // equator.
            int[] t = new int[9000];
            double step = Math.PI / 18000.0;
            // World units per radian: 2^25 around the world divided by 2 pi.
            double scale = 33554432.0 / (2.0 * Math.PI);
            double sum = 0.0;
            double f0 = 1.0;
            // Simpson's rule over each 0.01 degree step.
            for (int i = 1; i < t.length; i++) {
                double a = (i - 1) * step;
                double fm = 1.0 / Math.cos(a + step / 2.0);
                double f1 = 1.0 / Math.cos(a + step);
                sum += step / 6.0 * (f0 + 4.0 * fm + f1);
                f0 = f1;
                t[i] = (int) (sum * scale + 0.5);
            }
            table = t;
        }
        return table;
    }

    /**
     * Latitude (1e-5 degrees) to world y, clamped to 0..2^25-1.
     */
    public static int latToWorldY(int lat) {
        int[] t = getTable();
        int a = lat < 0 ? -lat : lat;
        // Each entry spans 1000 units of 1e-5 degrees. For example, lat 4512345 uses t[4512] and
        // t[4513] with fraction 345/1000.
        int i = a / 1000;
        int d;
        if (i >= t.length - 1) {
            d = t[t.length - 1];
        } else {
            // The long cast is needed: near the pole one step exceeds a million units, and times
            // 999 that overflows int.
            d = t[i] + (int) ((long) (t[i + 1] - t[i]) * (a % 1000) / 1000);
        }
        // The equator maps to 2^24, the middle, and north gives smaller y.
        int y = lat < 0 ? 16777216 + d : 16777216 - d;
        if (y < 0) {
            y = 0;
        }
        if (y > 33554431) {
            y = 33554431;
        }
        return y;
    }

    /**
     * World y to latitude (1e-5 degrees).
     */
    public static int worldYToLat(int worldY) {
        int[] t = getTable();
        int d = 16777216 - worldY;
        int a = d < 0 ? -d : d;
        int lo = 0;
        int hi = t.length - 1;
        int lat;
        // At or beyond the last entry, the result stays at 8999000, that is 89.99 degrees.
        if (a >= t[hi]) {
            lat = hi * 1000;
        } else {
            // Keeps t[lo] <= a < t[hi] until the two are neighbours.
            while (hi - lo > 1) {
                int mid = (lo + hi) >> 1;
                if (t[mid] <= a) {
                    lo = mid;
                } else {
                    hi = mid;
                }
            }
            lat = lo * 1000 + (int) ((long) (a - t[lo]) * 1000 / (t[hi] - t[lo]));
        }
        return d < 0 ? -lat : lat;
    }

    /**
     * Frees the table; it is built again on the next lookup.
     */
    public static void reset() {
        table = null;
    }
}
