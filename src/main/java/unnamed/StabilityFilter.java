package unnamed;

/**
 * Lets only usable fixes into the location ring: a ready sample whose position is not 0,0.
 */
public final class StabilityFilter {
    public final boolean accept(LocationFix pos) {
        // Only exactly 0,0 is rejected; latitude 0 with longitude 5 passes.
        return pos != null && pos.isReady() && (pos.getLatitude() != 0 || pos.getLongitude() != 0);
    }
}
