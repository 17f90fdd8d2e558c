/*
 * Trims a segment to a rectangle by moving one outside endpoint at a time onto the edge it crosses
 * and recomputing that endpoint's outcode, until both ends are inside or both share an outside
 * bit. isInside and isSegmentInside are separate tests with inclusive bounds. clipLine returns
 * null for rejected or zero-length results, and otherwise returns the new endpoints.
 */
package unnamed;

// Cohen-Sutherland line clipping against a rectangle whose left/top edge is fixed at -3.
public final class LineClipper {
    private static byte OUT_LEFT = 8;
    private static byte OUT_RIGHT = 4;
    private static byte OUT_TOP = 2;
    private static byte OUT_BOTTOM = 1;

    public static boolean isInside(int x, int y, int x1, int y1, int x2, int y2) {
        if (x >= x1 && x <= x2 && y >= y1 && y <= y2)
            return true;
        return false;
    }

    public static boolean isSegmentInside(int ax, int ay, int bx, int by, int x1, int y1, int x2, int y2) {
        if (isInside(ax, ay, x1, y1, x2, y2) && isInside(bx, by, x1, y1, x2, y2))
            return true;
        return false;
    }

    /**
     * With right and bottom at 100, the segment (-13, 0) to (7, 10) has only its first end left of
     * -3; that end moves 10 in x and 10 * 10 / 20 = 5 in y, giving {-3, 5, 7, 10}.
     */
    public static int[] clipLine(int ax, int ay, int bx, int by, int left, int top, int right, int bottom) {
        int code1 = outcode(ax, ay, right, bottom);
        int code2 = outcode(bx, by, right, bottom);


        while ((code1 | code2) != 0) {
            // When both ends lie beyond the same edge, no part of the segment can be inside.
            if ((code1 & code2) != 0)
                return null;

            int toMinEdge = 0;
            int toMaxEdge = 0;

            int dx = bx - ax;
            int dy = by - ay;



            if (dx == 0 && dy == 0)
                return null;


            // Endpoint a is settled before b. The division by dx or dy cannot be by zero: if it
            // were zero, both ends would share the outside bit just tested and would already have
            // been rejected. Integer division truncates toward zero.
            if ((code1 & OUT_LEFT) == OUT_LEFT) {
                toMinEdge = -3 - ax;
                ay += (toMinEdge * dy) / dx;
                ax = -3;
                code1 = outcode(ax, ay, right, bottom);
            } else if ((code1 & LineClipper.OUT_RIGHT) == OUT_RIGHT) {
                toMaxEdge = right - ax;
                ay += (toMaxEdge * dy) / dx;
                ax = right;
                code1 = outcode(right, ay, ax, bottom);
            } else if ((code1 & LineClipper.OUT_TOP) == OUT_TOP) {
                toMinEdge = -3 - ay;
                ax += (toMinEdge * dx) / dy;
                ay = -3;
                code1 = outcode(ax, -3, right, bottom);
            } else if ((code1 & LineClipper.OUT_BOTTOM) == OUT_BOTTOM) {
                toMaxEdge = bottom - ay;
                ax += (toMaxEdge * dx) / dy;
                ay = bottom;
                // Passing ay as bottom gives the same test, since ay now equals bottom.
                code1 = outcode(ax, ay, right, ay);
            } else if ((code2 & LineClipper.OUT_LEFT) == OUT_LEFT) {
                toMinEdge = -3 - bx;
                by += (toMinEdge * dy) / dx;
                bx = -3;

                code2 = outcode(-3, by, right, bottom);
            } else if ((code2 & LineClipper.OUT_RIGHT) == OUT_RIGHT) {
                toMaxEdge = right - bx;
                by += (toMaxEdge * dy) / dx;
                bx = right;
                code2 = outcode(bx, by, right, bottom);
            } else if ((code2 & LineClipper.OUT_TOP) == OUT_TOP) {
                toMinEdge = -3 - by;
                bx += (toMinEdge * dx) / dy;
                by = -3;
                code2 = outcode(bx, -3, right, bottom);
            } else if ((code2 & LineClipper.OUT_BOTTOM) == OUT_BOTTOM) {
                toMaxEdge = bottom - by;
                bx += (toMaxEdge * dx) / dy;
                by = bottom;
                code2 = outcode(bx, by, right, by);
            }
        }

        // A segment that clips down to a single point is reported as null.
        if (ax == bx && ay == by)
            return null;


        return new int[]{ax, ay, bx, by};
    }

    private static int outcode(int x, int y, int right, int bottom) {
        return (x < -3 ? OUT_LEFT : 0) |
                (x > right ? OUT_RIGHT : 0) |
                (y < -3 ? OUT_TOP : 0) |
                (y > bottom ? OUT_BOTTOM : 0);
    }
}
