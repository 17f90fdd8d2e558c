package unnamed;

/**
 * Map view transform: view size, center, rotation and zoom, and the mapping between map and screen
 * points.
 */
public interface MapTransform {

    public void setViewWidth(int width);

    public void setViewHeight(int height);

    public int getViewWidth();

    public int getViewHeight();

    /**
     * Latitude comes first, then longitude.
     */
    public void setCenter(int latitude, int longitude);

    /**
     * A new rotation needs applyRotation before the rotation matrix reflects it.
     */
    public void setRotation(int rotation);

    public void setZoom(int zoom);

    /**
     * Builds the rotation matrix for the rotation set last.
     */
    public void applyRotation();

    public int getRotation();

    public int getLatitudeSine();

    /**
     * Maps a map point to a screen point in place.
     */
    public int toScreen(int[] point, int offset, boolean flag);

    /**
     * Maps a screen point to a map point in place.
     */
    public int toWorld(int[] point, boolean flag);

    /**
     * Maps a screen point to a map point in place, at the given zoom shift and base point.
     */
    public int toWorldAt(int[] point,
                        int shift,
                        int baseX,
                        int baseY);

    public int getZoomShift();
}
