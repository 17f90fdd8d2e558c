/*
 * Draws the part of a route near the current view as one polyline on the map. render first works
 * out a tolerance equal to two screen pixels at the route's start and a view box padded by 25
 * pixels, both in map coordinates. It then narrows the route to the first and last steps, segments
 * and points inside that box. Each step's range is simplified, the results are joined into
 * pathPoints, near-straight points are dropped, and the rest are projected to the screen and
 * stroked. All coordinate work goes through the shared SessionManager's projection and heading
 * transform, and any exception ends the draw silently.
 */
package unnamed;

public final class RouteHighlighter extends MapOverlay {
    /**
     * render needs step 0 with a first segment to derive the tolerance.
     */
    private Route routes;
    /**
     * Replaced on each render by the joined, simplified points, before near-straight ones are
     * dropped.
     */
    private int[][] pathPoints = new int[10][];
    private SessionManager mapState;

    public RouteHighlighter(Route routes, SessionManager mapState, ObjectFactory context) {
        super(0, 0, context);
        this.routes = routes;
        this.mapState = mapState;
    }

    public final void render(GraphicsContext canvas, int x, int y) {
        System.currentTimeMillis();
        Projection metrics = this.mapState.projection;
        HeadingTransform tracker = this.mapState.getHeadingTransform();
        PolygonFiller clipper = this.mapState.getPolygonFiller();
        try {
            int[] point = new int[2];
            // A route without step 0 or its first segment ends in the catch below without drawing.
            ConfigData startSegment = routes.getStep(0).getSegment(0);
            int originX = startSegment.getX(0);
            int originY = startSegment.getY(0);
            // The origin goes from map to world to screen, is shifted by 2 pixels on each axis,
            // and then returns the same way.
            point[0] = metrics.latToWorldY(originX);
            point[1] = metrics.lonToWorldX(originY);
            tracker.toScreen(point, 0, false);
            point[0] += 2;
            point[1] += 2;
            tracker.toWorld(point, false);
            point[0] = metrics.worldYToLat(point[0]);
            point[1] = metrics.worldXToLon(point[1]);
            // Map distance covered by two screen pixels, used as simplification tolerance
            long toleranceX = Math.abs(point[0] - originX);
            long toleranceY = Math.abs(point[1] - originY);
            this.mapState.getRequestEncoder();
            // The view rectangle grown by 25 pixels on every side, with corners clockwise from
            // top-left, converted in place to map coordinates; corners 0 and 2 are opposite and
            // bound the point search below.
            int[][] viewCorners = {{-25, -25}, {tracker.getViewWidth() + 25, -25}, {tracker.getViewWidth() + 25, tracker.getViewHeight() + 25}, {-25, tracker.getViewHeight() + 25}};
            for (int i = 0; i < viewCorners.length; i++) {
                tracker.toWorld(viewCorners[i], false);
                viewCorners[i][0] = metrics.worldYToLat(viewCorners[i][0]);
                viewCorners[i][1] = metrics.worldXToLon(viewCorners[i][1]);
            }
            // A step counts as visible unless it is null or all view corners lie beyond one edge
            // of its box; a step without bounds is kept, and its box comes from entries 0 and 2 of
            // route.bounds.
            boolean[] visible = new boolean[routes.getStepCount()];
            for (int i = 0; i < routes.getStepCount(); i++) {
                RouteStep route;
                if ((route = routes.getStep(i)) == null) {
                    visible[i] = false;
                } else {
                    int[][] bounds = null;
                    int[][] points;
                    if ((points = route.bounds) != null) {
                        bounds = new int[2][2];
                        bounds[0][0] = points[0][0];
                        bounds[0][1] = points[0][1];
                        bounds[1][0] = points[2][0];
                        bounds[1][1] = points[2][1];
                    }
                    if (bounds != null) {
                        visible[i] = segmentVisibility(viewCorners, bounds, clipper) != -1;
                    } else {
                        visible[i] = true;
                    }
                }
            }
            // With no visible step, firstRoute stays at the step count and lastRoute at -1, so
            // every later loop runs zero times and nothing is drawn.
            int firstRoute = routes.getStepCount();
            int lastRoute = -1;
            for (int i = 0; i < visible.length; i++) {
                if (visible[i]) {
                    firstRoute = i;
                    break;
                }
            }
            for (int i = visible.length - 1; i >= 0; i--) {
                if (visible[i]) {
                    lastRoute = i;
                    break;
                }
            }
            // firstSegment stays past the end when no segment of the first step passes the box
            // test, so the forward search moves straight to the next step; null segments are
            // skipped.
            int firstSegment = 0;
            if (firstRoute < routes.getStepCount()) {
                RouteStep route = routes.getStep(firstRoute);
                firstSegment = route.segmentKeys.length;
                for (int i = 0; i < route.segmentKeys.length; i++) {
                    ConfigData segment;
                    if ((segment = route.getSegment(i)) != null && segmentVisibility(viewCorners, segment.getGrid(), clipper) != -1) {
                        firstSegment = i;
                        break;
                    }
                }
            }
            // lastSegment stays -1 when no segment passes, so the backward search skips that step.
            int lastSegment = -1;
            if (lastRoute > -1) {
                RouteStep route = routes.getStep(lastRoute);
                for (int i = route.segmentKeys.length - 1; i >= 0; i--) {
                    ConfigData segment;
                    if ((segment = route.getSegment(i)) != null && segmentVisibility(viewCorners, segment.getGrid(), clipper) != -1) {
                        lastSegment = i;
                        break;
                    }
                }
            }
            // outcode below receives x2 and y0 in the minimum slots and x0 and y2 in the maximum
            // slots, the order segmentVisibility uses for its bounds.
            int x0 = viewCorners[0][0];
            int y0 = viewCorners[0][1];
            int x2 = viewCorners[2][0];
            int y2 = viewCorners[2][1];
            // Find the first point inside the view, widening the area up to three times
            int firstPoint = -1;
            boolean foundFirst = false;
            for (int attempt = 0; attempt < 3; attempt++) {
                for (int r = firstRoute; r < routes.getStepCount(); r++) {
                    RouteStep route = routes.getStep(r);
                    int start = 0;
                    if (r == firstRoute) {
                        start = firstSegment;
                    }
                    for (int s = start; s < route.segmentKeys.length; s++) {
                        ConfigData segment = route.getSegment(s);
                        int p = 0;
                        while (p < segment.getCount()) {
                            if (PolygonFiller.outcode(segment.getX(p), segment.getY(p), x2, y0, x0, y2) != 0) {
                                p++;
                                continue;
                            }
                            foundFirst = true;
                            firstRoute = r;
                            firstSegment = s;
                            // One point before the first inside point is kept, so the line starts
                            // outside the view; at index 0 the point itself is used.
                            if (p > 0) {
                                firstPoint = p - 1;
                            } else {
                                firstPoint = p;
                            }
                            break;
                        }
                        if (foundFirst) {
                            break;
                        }
                    }
                    if (foundFirst) {
                        break;
                    }
                }
                if (foundFirst) {
                    break;
                }
                // Each miss widens the box by twice its width and height on every side, so a box
                // 10 units wide becomes 50.
                int growX = 2 * (x0 - x2);
                int growY = 2 * (y2 - y0);
                x2 -= growX;
                x0 += growX;
                y0 -= growY;
                y2 += growY;
            }
            if (!foundFirst) {
                firstPoint = -1;
            }
            // Find the last point inside the view, searching backwards
            int lastPoint = -1;
            boolean foundLast = false;
            // The box is not reset here, so if the forward search widened it, the backward search
            // starts from the widened box.
            for (int attempt = 0; attempt < 3; attempt++) {
                for (int r = lastRoute; r >= 0; r--) {
                    RouteStep route;
                    int start = (route = routes.getStep(r)).segmentKeys.length - 1;
                    if (r == lastRoute) {
                        start = lastSegment;
                    }
                    for (int s = start; s >= 0; s--) {
                        ConfigData segment;
                        int p = (segment = route.getSegment(s)).getCount() - 1;
                        while (p >= 0) {
                            if (PolygonFiller.outcode(segment.getX(p), segment.getY(p), x2, y0, x0, y2) != 0) {
                                p--;
                                continue;
                            }
                            foundLast = true;
                            lastRoute = r;
                            lastSegment = s;
                            // Mirrors the forward case: one point after the last inside point is
                            // kept unless that point is already the segment's last.
                            if (p < segment.getCount() - 1) {
                                lastPoint = p + 1;
                            } else {
                                lastPoint = p;
                            }
                            break;
                        }
                        if (foundLast) {
                            break;
                        }
                    }
                    if (foundLast) {
                        break;
                    }
                }
                if (foundLast) {
                    break;
                }
                // Each miss here grows the box by half its size on each side, doubling it: 10
                // units wide becomes 20.
                int growX = x0 - x2;
                int growY = y2 - y0;
                x2 -= growX / 2;
                x0 += growX / 2;
                y0 -= growY / 2;
                y2 += growY / 2;
            }
            if (!foundLast) {
                lastPoint = -1;
            }
            System.currentTimeMillis();
            int[][][] simplified = null;
            int total = 0;
            // Only the first step gets the start segment and point limits and only the last gets
            // the end ones; every other step is passed -1 as both point limits.
            for (int r = firstRoute; r <= lastRoute; r++) {
                RouteStep route;
                if ((route = routes.getStep(r)) != null) {
                    int fromSegment = 0;
                    int toSegment = route.segmentKeys.length - 1;
                    int fromPoint = -1;
                    int toPoint = -1;
                    if (r == firstRoute) {
                        fromSegment = firstSegment;
                        fromPoint = firstPoint;
                    }
                    if (r == lastRoute) {
                        toSegment = lastSegment;
                        toPoint = lastPoint;
                    }
                    if (simplified == null) {
                        simplified = new int[lastRoute - firstRoute + 1][][];
                    }
                    simplified[r - firstRoute] = route.simplify(tracker.getZoomShift(), fromSegment, toSegment, fromPoint, toPoint, (int) toleranceX, (int) toleranceY);
                    // Every step after the first loses its first simplified point, in this count
                    // and in the copy below, so steps of 5 and 4 points give 5 + 3 = 8.
                    if (r == firstRoute) {
                        total += simplified[r - firstRoute].length;
                    } else {
                        total += simplified[r - firstRoute].length - 1;
                    }
                }
            }
            int count = 0;
            this.pathPoints = new int[total][];
            for (int r = firstRoute; r <= lastRoute; r++) {
                int start;
                if (r == firstRoute) {
                    start = 0;
                } else {
                    start = 1;
                }
                for (int p = start; p < simplified[r - firstRoute].length; p++) {
                    this.pathPoints[count] = new int[2];
                    this.pathPoints[count][0] = simplified[r - firstRoute][p][0];
                    this.pathPoints[count][1] = simplified[r - firstRoute][p][1];
                    count++;
                }
            }
            System.currentTimeMillis();
            System.currentTimeMillis();
            System.currentTimeMillis();
            System.currentTimeMillis();
            int kept = 0;
            if (count > 0) {
                int[][] reduced;
                (reduced = new int[count][2])[0][0] = this.pathPoints[0][0];
                reduced[0][1] = this.pathPoints[0][1];
                kept++;
                // Vertical deltas are scaled by the latitude sine through fixedToInt before the
                // lengths and the dot product are formed.
                int scale = tracker.getLatitudeSine();
                long maxLengthSquared = 5L * toleranceX * (5L * toleranceX);
                // Drop points that continue almost straight on, unless the step gets too long
                for (int i = 1; i < count - 1; i++) {
                    int prevY = reduced[kept - 1][1];
                    int prevX = reduced[kept - 1][0];
                    int curY = this.pathPoints[i][1];
                    int curX = this.pathPoints[i][0];
                    int nextY = this.pathPoints[i + 1][1];
                    int nextX = this.pathPoints[i + 1][0];
                    long dy1 = curY - prevY;
                    long dx1 = curX - prevX;
                    long dy2 = nextY - curY;
                    long dx2 = nextX - curX;
                    long scaledDy1 = metrics.fixedToInt(dy1 * scale);
                    long scaledDy2 = metrics.fixedToInt(dy2 * scale);
                    long lengthSquared1 = scaledDy1 * scaledDy1 + dx1 * dx1;
                    long lengthSquared2 = scaledDy2 * scaledDy2 + dx2 * dx2;
                    long dot;
                    // The left side is about 1024 times the squared cosine of the turn, so a point
                    // is dropped when the turn, in the same direction, is under about 30 degrees
                    // (squared cosine above 0.75), or when either vector has zero length: a
                    // straight continuation gives 1024 and is dropped, a right angle gives 0 and
                    // is kept. Points more than five tolerances from the last kept one are kept
                    // anyway.
                    if (lengthSquared1 != 0L && lengthSquared2 != 0L && (((int) (((dot = scaledDy1 * scaledDy2 + dx1 * dx2) << 5) / lengthSquared2 * (dot << 5) / lengthSquared1)
                            > 768 && dot > 0L ? 1 : 0) == 0 || lengthSquared1 > maxLengthSquared)) {
                        reduced[kept][0] = this.pathPoints[i][0];
                        reduced[kept][1] = this.pathPoints[i][1];
                        kept++;
                    }
                }
                // The last point is always appended, so a single point yields two copies of it.
                reduced[kept][0] = this.pathPoints[count - 1][0];
                reduced[kept][1] = this.pathPoints[count - 1][1];
                kept++;
                System.currentTimeMillis();
                // Points go from map to world, then to screen, in place.
                for (int i = 0; i < kept; i++) {
                    reduced[i][0] = metrics.latToWorldY(reduced[i][0]);
                    reduced[i][1] = metrics.lonToWorldX(reduced[i][1]);
                }
                System.currentTimeMillis();
                for (int i = 0; i < kept; i++) {
                    tracker.toScreen(reduced[i], 0, false);
                }
                System.currentTimeMillis();
                int rgb;
                // Keeps the projection colour's red, green and blue bytes and sets the alpha byte
                // to 0x80.
                int color = Integer.MIN_VALUE + (((rgb = this.mapState.projection.getColor()) >> 16 & 0xff) << 16) + ((rgb >> 8 & 0xff) << 8)
                        + (rgb & 0xff);
                int screenX = this.mapState.getMapView().getWidth();
                int screenY = this.mapState.getMapView().getHeight();
                // Flattened as x0, y0, x1, y1 and so on for strokePolyline.
                int[] coords = new int[kept << 1];
                for (int i = 0; i < kept; i++) {
                    int[] reducedPoint = reduced[i];
                    coords[i << 1] = reducedPoint[0];
                    coords[(i << 1) + 1] = reducedPoint[1];
                }
                // The polyline is drawn into a raster the size of the map view, and the raster is
                // drawn afterwards.
                canvas.beginRaster(0, screenX, screenY);
                canvas.setColor(color);
                canvas.strokePolyline(coords, kept);
                canvas.drawRaster();
            }
            System.currentTimeMillis();
            return;
        } catch (Throwable t) {
            return;
        }
    }

    // Returns -1 when all view corners lie on the same outer side of the bounds, else 0
    private static int segmentVisibility(int[][] corners, int[][] bounds, PolygonFiller clipper) {
        int minX = bounds[0][0];
        int minY = bounds[0][1];
        int maxX = bounds[1][0];
        int maxY = bounds[1][1];
        // Inverted bounds on either axis are treated as overlapping.
        if (maxX - minX < 0) {
            return 0;
        }
        if (maxY - minY < 0) {
            return 0;
        }
        int sharedBit2 = 2;
        int sharedBit1 = 1;
        int sharedBit8 = 8;
        int sharedBit4 = 4;
        for (int i = 0; i < corners.length; i++) {
            int code;
            // Any corner inside the bounds means overlap.
            if ((code = PolygonFiller.outcode(corners[i][0], corners[i][1], minX, minY, maxX, maxY)) == 0) {
                return 0;
            }
            sharedBit2 &= code;
            sharedBit1 &= code;
            sharedBit8 &= code;
            sharedBit4 &= code;
        }
        // A bit shared by all corners means the whole view lies beyond that one edge; a box wholly
        // inside the view has corners beyond opposite edges, shares no bit and counts as visible.
        if ((sharedBit2 | sharedBit1 | sharedBit8 | sharedBit4) != 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns false in every case.
     */
    public final boolean isVisible() {
        return false;
    }
}
