package unnamed;

/**
 * One step of a route: its segments, bounds, turn and road kind, plus a cache of the last
 * simplified point list.
 */
public final class RouteStep {

    public int[] segmentKeys;
    public ConfigData[] segments;
    public int[][] bounds;
    public int index;
    public int count;
    private byte turn;
    public byte roadKind;
    public int stepLength;
    public int time;
    public int depth;
    public String title;
    public int[] tempBuffer = new int[5];
    public int[] coords = new int[3];
    public int[] coordsAlt = new int[3];
    public boolean dirty = false;
    /**
     * The cache fields below start at -1 and null. A new key clears only cachedResult; the stored
     * range is kept.
     */
    private int[][] cachedResult = null;
    private int cacheKey = -1;
    private int cachedStart = -1;
    private int cachedEnd = -1;
    private int cachedStartPoint = -1;
    private int cachedEndPoint = -1;
    /**
     * Guards the cache. computeSimplified runs only from simplify, inside this lock.
     */
    private Object lock = new Object();

    /**
     * Returns the number of segment keys
     */
    public final int getSegmentCount() {
        // Counts segmentKeys, not the segments array.
        return segmentKeys.length;
    }

    /**
     * Sets the segment keys
     */
    public final void setSegmentKeys(int[] ints) {
        segmentKeys = ints;
    }

    /**
     * Returns the segment at the given index, or null if there is none
     */
    public final ConfigData getSegment(int index) {
        // Negative indexes are not checked and throw from the array access.
        return segments != null
            && index < segments.length ? segments[index] : null;
    }

    /**
     * Returns the turn
     */
    public final byte getTurn() {
        return turn;
    }

    /**
     * Sets the turn
     */
    public final void setTurn(byte f) {
        turn = f;
    }

    /**
     * Returns the road kind
     */
    public final byte getRoadKind() {
        return roadKind;
    }

    /**
     * Sets the road kind
     */
    public final void setRoadKind(byte t) {
        roadKind = t;
    }

    public final void setLength(int w) {
        stepLength = w;
    }

    public final void setIndex(int idx) {
        index = idx;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTime(int h) {
        time = h;
    }

    public final void setDepth(int d) {
        depth = d;
    }

    /**
     * RouteStepItem reads rows 0 and 2 as opposite corners, with column 0 as latitude and column 1
     * as longitude.
     */
    public final void setBounds(int[][] points) {
        this.bounds = points;
    }

    /**
     * Returns the simplified point list for a range of segments, reusing the cached result
     * when key and range are unchanged
     *
     * @param key         cache key; results are cached only for keys above 5
     * @param startSeg    first segment
     * @param endSeg      last segment
     * @param startPoint  point index in the first segment to start after, or -1
     * @param endpoint    last point index in the last segment, or -1
     * @param forDistance minimum x change for a point to be kept
     * @param forSpeed    minimum y change for a point to be kept
     * @return the kept points as {x, y} pairs
     */
    public final int[][] simplify(int key,
                                  int startSeg,
                                  int endSeg,
                                  int startPoint,
                                  int endpoint,
                                  int forDistance,
                                  int forSpeed) {

        synchronized (lock) {

            // A new key drops the cache even before the range is compared.
            if (cacheKey != key) {
                cachedResult = null;
                cacheKey = key;
            }

            if (cachedResult == null) {
                // Recomputes on a miss or when any range argument differs; the thresholds are not
                // part of the cache check, so changing only them returns the old result.
                return computeSimplified(key,
                    startSeg,
                    endSeg,
                    startPoint,
                    endpoint,
                    forDistance,
                    forSpeed);

            } else if (startSeg != cachedStart
                || endSeg != cachedEnd
                || startPoint != cachedStartPoint
                || endpoint != cachedEndPoint) {

                return computeSimplified(key,
                    startSeg,
                    endSeg,
                    startPoint,
                    endpoint,
                    forDistance,
                    forSpeed);
            }

            // A hit needs the same key, a kept result and an unchanged range. It returns the same
            // array instance, so a change made by one caller is seen by the next.
            return cachedResult;
        }
    }

    /**
     * Constructor. Creates a new <code>RouteStep</code> instance
     */
    public RouteStep() {
    }

    /**
     * Calculates the simplified (x,y) points for a range of segments and stores the range.
     */
    private int[][] computeSimplified(int k,
                                      int startSegment,
                                      int endSegment,
                                      int startPoint,
                                      int endpoint,
                                      int forDistance,
                                      int forSpeed) {

        // Points are kept as {x, y} pairs in a buffer that doubles when full, starting at 8 rows.
        int count = 0;
        int[][] buffer = new int[8][];
        // Set until the anchor is written. This happens once per call, not once per segment.
        boolean first = true;
        int x = 0;
        int y = 0;
        // endSegment is inclusive. A null segment is skipped, and the run carries on into the next
        // one.
        for (int s = startSegment; s < endSegment + 1; s++) {
            ConfigData segment = getSegment(s);
            if (segment != null) {
                // Point 0 of a segment is kept only as the anchor. Every later segment starts
                // comparing at index 1.
                int p = 1;
                // last point index for this segment
                int end = segment.getCount() - 1;
                // Starting after startPoint means its point becomes the first kept one, since p -
                // 1 is emitted first.
                if (s == startSegment
                    && startPoint != -1) {
                    p = startPoint + 1;
                }
                if (s == endSegment
                    && endpoint != -1) {
                    // When endpoint is before the segment's last index, atEnd never holds, so the
                    // last examined point is kept only by the distance test.
                    end = endpoint;
                }
                for (; p < end + 1; p++) {
                    // The point before the first examined one is always kept as the anchor for
                    // distance checks.
                    if (first) {
                        x = segment.getX(p - 1);
                        y = segment.getY(p - 1);
                        buffer[count] = new int[2];
                        buffer[count][0] = x;
                        buffer[count][1] = y;
                        count++;
                        first = false;
                    }
                    int currentX = segment.getX(p);
                    int currentY = segment.getY(p);
                    int dx = Math.abs(currentX - x);
                    int dy = Math.abs(currentY - y);
                    // A point is kept when it moved far enough from the last kept one
                    // or is the last point of the last segment
                    boolean atEnd = (s == endSegment
                        && p == segment.getCount() - 1);
                    // Example with forDistance 10 and forSpeed 10: from (0,0), (8,12) is kept
                    // because dy 12 > 10; (5,5) is skipped.
                    if ((dx > forDistance
                        || dy > forSpeed)
                        || atEnd) {
                        // Checked only here, because the anchor is written when count is 0 and the
                        // buffer cannot yet be full.
                        if (count >= buffer.length) {
                            int[][] tmp = new int[2 * buffer.length][];
                            System.arraycopy(buffer, 0, tmp, 0, buffer.length);
                            buffer = tmp;
                        }
                        buffer[count] = new int[2];
                        buffer[count][0] = currentX;
                        buffer[count][1] = currentY;
                        count++;
                        // Distances are measured from the last kept point, not from the previous
                        // examined one. Small moves add up until one of them crosses a threshold.
                        x = currentX;
                        y = currentY;
                    }
                }
            }
        }

        // copy the buffer so the returned set of points is of exactly the right size
        int[][] fit = new int[count][];
        // The row arrays are shared between buffer and fit, not copied.
        for (int i = 0; i < count; i++) {
            fit[i] = buffer[i];
        }

        int[][] newResult = fit;
        // The range is stored for every key, but the result is kept only for keys above 5, so
        // smaller keys always recompute.
        cachedStart = startSegment;
        cachedEnd = endSegment;
        cachedStartPoint = startPoint;
        cachedEndPoint = endpoint;
        // cacheKey equals k here, because simplify set it just before this call.
        if (cacheKey > 5) {
            cachedResult = newResult;
        }

        return newResult;
    }
}
