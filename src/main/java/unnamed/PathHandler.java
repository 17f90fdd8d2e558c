package unnamed;

public interface PathHandler {

    /**
     * Receives n points with a type code for one path element.
     */
    void handlePoints(Surface[] points, int n, byte type);
}
