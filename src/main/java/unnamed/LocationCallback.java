package unnamed;

public interface LocationCallback {

    /**
     * Receives n points with a type code for one path element.
     */
    void handlePoints(LocationFix[] points, int n, byte type);
}
