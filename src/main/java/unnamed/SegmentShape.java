package unnamed;

/**
 * Segment given by a coordinate array and a bounding box kept as center and half sizes.
 */
final class SegmentShape implements ConfigData,
    SortOrder {

    private int[] coords;
    private int level;
    private byte kind;
    private RouteStep data;
    /**
     * Bounds are kept as center and half sizes, so an odd span loses one unit: min 0, max 5 gives
     * center 2, half width 2 and max 4 on reading back.
     */
    private int centerX, centerY, halfWidth, halfHeight;

    /**
     * Returns the bounding box as {{minX, minY}, {maxX, maxY}}
     */
    public final int[][] getGrid() {
        final int[][] grid = new int[2][2];
        grid[0][0] = centerX - halfWidth;
        grid[0][1] = centerY - halfHeight;
        grid[1][0] = centerX + halfWidth;
        grid[1][1] = centerY + halfHeight;
        return grid;
    }

    /**
     * Always 0
     */
    public final int getTotalDistance() {
        return 0;
    }

    /**
     * Returns flags
     */
    public final byte getFlags() {
        return kind;
    }

    /**
     * Returns the title of the owning data
     */
    public final String getTitle() {
        return data.getTitle();
    }

    /**
     * Returns x coords
     */
    public final int getX(int i) {
        // Coordinates are interleaved x,y, so point i is at 2i and 2i + 1.
        return coords[i << 1];
    }

    /**
     * Returns y coords
     */
    public final int getY(int i) {
        return coords[(i << 1) + 1];
    }

    /**
     * Returns number of points
     */
    public final int getCount() {
        // An odd-length array ignores the last value.
        return coords == null
            ? 0 : coords.length / 2;
    }

    /**
     * Sets the bounding box from {{minX, minY}, {maxX, maxY}}
     */
    public final void setGrid(int[][] bounds) {
        int boundsX1 = bounds[0][0],
            boundsY1 = bounds[0][1],
            boundsX2 = bounds[1][0],
            boundsY2 = bounds[1][1];
        // The sum can overflow for large coordinates before the halving.
        centerX = (boundsX1 + boundsX2) / 2;
        centerY = (boundsY1 + boundsY2) / 2;
        halfWidth = centerX - boundsX1;
        halfHeight = centerY - boundsY1;
    }

    public final void setKey(int newLevel) {
        level = newLevel;
    }

    /**
     * Ignored
     */
    public final void setPointCount(int w) {
    }

    /**
     * Sets flags
     */
    public final void setFlags(byte flags) {
        this.kind = flags;
    }

    /**
     * Sets the coordinates as x,y pairs
     */
    public final void setCoordinates(int[] points) {
        this.coords = points;
    }

    /**
     * Returns the level
     */
    public final int size() {
        return level;
    }

    /**
     * Always false
     */
    public final boolean comesAfter(Object o1, Object o2) {
        // Never reports two objects as equal, not even the same one.
        return false;
    }

    public final void measure(Codec codec) {
    }

    /**
     * Sets segment data
     */
    public final void setStep(RouteStep d) {
        data = d;
    }
}
