/*
 * Draws thick polylines into a row-major ARGB int buffer of width * height pixels. strokePath
 * clips each segment and decides whether its end gets a cap by checking whether the next segment
 * carries on in the same major direction. It then hands the segment to drawSegment, which picks
 * drawLineX or drawLineY by the dominant axis and stamps three-pixel caps. The sweepers step a
 * 16.16 fixed-point fraction along the minor axis and, per step, write a blended edge pixel, a
 * four-pixel solid run and a second blended edge pixel. Most fields are scratch state overwritten
 * by every helper, so one instance must not draw from two threads at once, and clipping must be
 * set before each drawSegment call.
 */
package unnamed;

public final class LineRasterizer {

    /**
     * Pixel buffer indexed x + y * width; reset reallocates it only when the requested size
     * differs from the current one.
     */
    private int[] pixels;

    private int width;

    private int height;

    /**
     * When true, the fill and blend helpers check each pixel with isInClip; strokePath clears it
     * only for segments that isSegmentInside reports as inside the interior box, then sets it back
     * to true.
     */
    private boolean clipping = true;

    /**
     * Whether the next drawSegment call stamps a start cap; strokePath copies the previous
     * segment's end-cap decision into it so a straight joint is capped on neither side.
     */
    private boolean firstCap = true;

    private boolean secondCap = true;

    /**
     * Channels unpacked by drawSegment from the current colour; alphaA uses an unsigned shift, so
     * 0x80FF0000 yields 128 rather than a negative value.
     */
    private int alphaA;

    private int colorR;

    private int colorG;

    private int colorB;

    /**
     * Copies of the unpacked channels that the blend helpers use as the scale source.
     */
    private int sourceAlpha;

    private int sourceR;

    private int sourceG;

    private int sourceB;

    /**
     * Write position shared by the helpers: with clipping off, fillColumn and fillRow start at
     * whatever it already holds, so callers set it to the run's first pixel beforehand.
     */
    private int pixelIndex;

    /**
     * Scratch absolute spans reused by strokePath's continuation test, by drawSegment and by the
     * sweepers, so each reader recomputes them before use.
     */
    private int deltaX;

    private int deltaY;

    /**
     * Scratch value with several roles: stroke half-width in strokePath, the doubling bound in
     * reset and the computed alpha in the blend helpers.
     */
    private int step;

    /**
     * Coordinates of the pixel about to be written; isInClip tests these, not pixelIndex, so the
     * two must move together.
     */
    private int cursorX;

    private int cursorY;

    // Neighbour offset tables; built but never kept
    static {
        int[][] offsets0 = {{0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}};
        int[][] offsets1 = {{0, -1}, {1, -1}, {2, 0}, {2, 1}, {0, 2}, {-1, 2}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}, {2, 0}, {2, 1}, {0, 2}};
        int[][] offsets2 = {{0, -2}, {1, -1}, {2, 0}, {1, 1}, {0, 2}, {-1, 1}, {-2, 0}, {-1, -1}, {0, -2}, {1, -1}, {2, 0}, {1, 1}, {0, 2}};
        int[][] offsets3 = {{0, -2}, {1, -2}, {3, 0}, {2, 2}, {0, 3}, {-1, 2}, {-2, 0}, {-1, -1}, {0, -2}, {1, -2}, {3, 0}, {2, 2}, {0, 3}};
        int[][] offsets4 = {{0, -3}, {2, -2}, {3, 0}, {2, 2}, {0, 3}, {-2, 2}, {-3, 0}, {-2, -2}, {0, -3}, {2, -2}, {3, 0}, {2, 2}, {0, 3}};
        int[][] offsets5 = {{0, -3}, {3, -2}, {4, 0}, {3, 3}, {0, 4}, {-2, 3}, {-3, 0}, {-2, -2}, {0, -3}, {3, -2}, {4, 0}, {3, 3}, {0, 4}};
        int[][] offsets6 = {{0, -4}, {3, -3}, {4, 0}, {3, 3}, {0, 4}, {-3, 3}, {-4, 0}, {-3, -3}, {0, -4}, {3, -3}, {4, 0}, {3, 3}, {0, 4}};
        int[][] offsets7 = {{0, -4}, {4, -3}, {5, 0}, {4, 4}, {0, 5}, {-3, 4}, {-4, 0}, {-3, -3}, {0, -4}, {4, -3}, {5, 0}, {4, 4}, {0, 5}};
        int[][] offsets8 = {{0, -5}, {4, -4}, {5, 0}, {4, 4}, {0, 5}, {-4, 4}, {-5, 0}, {-4, -4}, {0, -5}, {4, -4}, {5, 0}, {4, 4}, {0, 5}};
        int[][] offsets9 = {{0, -5}, {4, -4}, {6, 0}, {5, 5}, {0, 6}, {-4, 4}, {-5, 0}, {-4, -4}, {0, -5}, {4, -4}, {6, 0}, {5, 5}, {0, 6}};
    }

    /**
     * No buffer exists until reset is called, so drawing before that fails on the null pixels
     * array.
     */
    public LineRasterizer() {
        new Defaults();
    }

    /**
     * Keeps the existing buffer when the dimensions match and otherwise allocates width * height
     * ints; in both cases the whole buffer is then zeroed.
     */
    public final synchronized void reset(int w, int h, int color) {
        if (pixels == null || width != w || height != h) {
            width = w;
            height = h;
            pixels = new int[width * height];
        }
        int[] data = pixels;
        int length = width * height;
        int i = 0;
        // An empty buffer (w or h zero) skips the clear entirely.
        if (i < data.length) {
            data[i] = 0;

            // Clear by doubling copies of the already cleared prefix
            for (int step = 1; step < length; step = this.step) {
                // For length 10: pixel 0 is zeroed, then 1 value is copied to index 1, 2 to index
                // 2, 4 to index 4, and finally step is capped at 10 so only 2 values are copied to
                // index 8.
                this.step = step << 1;
                if (this.step > length) {
                    this.step = length;
                }
                System.arraycopy(data, 0, data, step, this.step - step);
            }
        }
    }

    /**
     * Returns the live buffer itself; it is null before the first reset and is replaced whenever
     * reset changes the size.
     */
    public final synchronized int[] getPixels() {
        return pixels;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Strokes an open polyline from points (x,y) pairs in coords, three pixels wide plus a
     * two-pixel blended edge. The color argument is the value drawn; lineWidth is not read. Fewer
     * than two points draws nothing.
     */
    public final void strokePath(int[] coords, int pointCount, int lineWidth, int color) {
        // Two ints per point, so coords must hold at least 2 * pointCount values.
        int coordCount = pointCount << 1;
        firstCap = true;
        secondCap = true;
        step = 3;

        if (step == 0) {
            step = 1;
        }

        // Interior box for isSegmentInside, running from step to size - 2*step - 1 (3..93 for
        // width 100), which leaves room for the band's -2 offset and +5 reach around each point;
        // startX also serves as the top bound.
        int endX = width - (step << 1) - 1;
        int startX = step;
        int endY = height - (step << 1) - 1;
        // Segments are clipped against a box three pixels beyond each image edge, so a thick line
        // that is partly visible still reaches the border.
        int maxX = width + 3;
        int maxY = height + 3;

        if (pointCount < 2)
            return;

        // A single segment keeps both caps.
        if (pointCount == 2) {
            int[] clip = LineClipper.clipLine(coords[0], coords[1], coords[2], coords[3], -3, -3, maxX, maxY);

            if (clip == null)
                return;

            int p1x = clip[0];
            int p1y = clip[1];
            int p2x = clip[2];
            int p2y = clip[3];
            // Bounds checks are turned off only when the whole clipped segment lies inside the
            // interior box.
            clipping = !LineClipper.isSegmentInside(p1x, p1y, p2x, p2y, startX, startX, endX, endY);
            drawSegment(p1x, p1y, p2x, p2y, color, 3, firstCap, secondCap);
            clipping = true;
            return;
        }

        // Each pass draws segment i→i+1 and uses point i+2 only to decide the end cap; the last
        // segment is drawn after the loop because no point follows it. With pointCount 4
        // (coordCount 8), the loop runs for i = 0 and 2, and segment 2→3 is drawn below.
        for (int i = 0; i < coordCount - 4; i += 2) {
            int index = i;
            int x1 = coords[index++];
            int y1 = coords[index++];
            int x2 = coords[index++];
            int y2 = coords[index++];
            int x3 = coords[index++];
            int y3 = coords[index++];

            int[] subpath = LineClipper.clipLine(x1, y1, x2, y2, -3, -3, maxX, maxY);

            if (subpath != null) {
                int sx1 = subpath[0];
                int sy1 = subpath[1];
                int sx2 = subpath[2];
                int sy2 = subpath[3];
                // A straight continuation into the next segment gets no end cap
                boolean endFlat = false;

                // Horizontal continuation: the end x lies strictly between the start x and the
                // next x in the same direction, and both this segment and the next are wider than
                // tall. For example, (0,0)→(10,1)→(20,2) sets endFlat.
                if (sx1 < sx2 && sx2 < x3
                        || sx1 > sx2 && sx2 > x3) {
                    deltaX = sx2 - sx1;
                    deltaY = sy2 - sy1;

                    if (deltaX < 0) {
                        deltaX = -deltaX;
                    }

                    if (deltaY < 0) {
                        deltaY = -deltaY;
                    }

                    if (deltaX > deltaY) {
                        deltaX = x3 - sx2;
                        deltaY = y3 - sy2;

                        if (deltaX < 0) {
                            deltaX = -deltaX;
                        }

                        if (deltaY < 0) {
                            deltaY = -deltaY;
                        }

                        if (deltaX > deltaY) {
                            endFlat = true;
                        }
                    }
                }

                // Same test on the vertical axis, run only when the horizontal test has not
                // already chosen a flat end.
                if (!endFlat && (sy1 < sy2 && sy2 < y3
                        || sy1 > sy2 && sy2 > y3)) {
                    deltaX = sx2 - sx1;
                    deltaY = sy2 - sy1;

                    if (deltaX < 0) {
                        deltaX = -deltaX;
                    }

                    if (deltaY < 0) {
                        deltaY = -deltaY;
                    }

                    if (deltaX < deltaY) {
                        deltaX = x3 - sx2;
                        deltaY = y3 - sy2;

                        if (deltaX < 0) {
                            deltaX = -deltaX;
                        }

                        if (deltaY < 0) {
                            deltaY = -deltaY;
                        }

                        if (deltaX < deltaY) {
                            endFlat = true;
                        }
                    }
                }

                if (endFlat) {
                    secondCap = false;
                }

                // Recomputed per segment because each clipped segment may or may not fit inside
                // the interior box.
                clipping = !LineClipper.isSegmentInside(sx1, sy1, sx2, sy2, startX, startX, endX, endY);

                drawSegment(sx1, sy1, sx2, sy2, color, 3, firstCap, secondCap);

                // The next start cap mirrors this end cap; if a segment is clipped away entirely,
                // firstCap keeps its previous value.
                firstCap = secondCap;
                secondCap = true;
            }
        }

        // The final segment uses the start cap left by the last loop pass and always gets an end
        // cap.
        int sx1 = coords[coordCount - 4];
        int sy1 = coords[coordCount - 3];
        int sx2 = coords[coordCount - 2];
        int sy2 = coords[coordCount - 1];

        int[] subpath = LineClipper.clipLine(sx1, sy1, sx2, sy2, -3, -3, maxX, maxY);

        if (subpath != null) {
            sx1 = subpath[0];
            sy1 = subpath[1];
            sx2 = subpath[2];
            sy2 = subpath[3];
            clipping = !LineClipper.isSegmentInside(sx1, sy1, sx2, sy2, startX, startX, endX, endY);
            drawSegment(sx1, sy1, sx2, sy2, color, 3, firstCap, secondCap);
        }

        // Restores bounds checking as the default for later calls.
        clipping = true;
    }

    /**
     * Fills column x from minY to maxY inclusive. With clipping on, it skips a column outside the
     * image, clamps the range and computes pixelIndex; with clipping off, it starts at the
     * caller's pixelIndex.
     */
    private void fillColumn(int x, int minY, int maxY, int color) {

        if (clipping) {

            if (x < 0 || x >= width) {
                return;
            }

            minY = (minY < 0) ? 0 : minY;
            maxY = (maxY >= height) ? height - 1 : maxY;
            pixelIndex = x + minY * width;
        }

        for (int i = minY; i <= maxY; i++) {
            pixels[pixelIndex] = color;
            pixelIndex += width;
        }
    }

    /**
     * Row counterpart of fillColumn: fills minX..maxX on row y, clamping and computing pixelIndex
     * only when clipping is on.
     */
    private void fillRow(int y, int minX, int maxX, int color) {

        if (clipping) {

            if (y < 0 || y >= height) {
                return;
            }

            minX = (minX < 0) ? 0 : minX;
            maxX = (maxX >= width) ? width - 1 : maxX;
            pixelIndex = y * width + minX;
        }

        int i = minX;

        while (i <= maxX) {
            pixels[pixelIndex] = color;
            i++;
            pixelIndex++;
        }
    }

    /**
     * Draws one thick segment from (x1,y1) to (x2,y2). The major axis picks a column-sweeping or
     * row-sweeping rasteriser; the band is offset by -2 so it is centred on the line. A segment of
     * zero length draws no body.
     */
    private void drawSegment(
            int x1, int y1, int x2, int y2, int color,
            int thickness, boolean startCap, boolean endCap) {
        // The blend helpers read these fields, so they must be set before drawLineX or drawLineY
        // runs.
        alphaA = color >>> 24;
        colorR = color >> 16 & 0xFF;
        colorG = color >> 8 & 0xFF;
        colorB = color & 0xFF;
        sourceAlpha = alphaA;
        sourceR = colorR;
        sourceG = colorG;
        sourceB = colorB;
        deltaX = x2 - x1;

        if (deltaX < 0) {
            deltaX = -deltaX;
        }

        deltaY = y2 - y1;

        if (deltaY < 0) {
            deltaY = -deltaY;
        }

        // Ties, including a zero-length segment, take the row-sweeping branch.
        if (deltaX > deltaY) {

            if (x2 > x1) {
                // Endpoints are swapped so the sweep always runs left to right, with the band
                // starting two rows above the line.
                drawLineX(x1, y1 - 2, x2, y2 - 2, 4, color, 0);
            } else if (x1 > x2) {
                drawLineX(x2, y2 - 2, x1, y1 - 2, 4, color, 0);
            }

            // The start cap is a column one pixel behind x1 covering rows y1-1..y1+1, because the
            // cursor moves down before each write; these writes are always bounds-checked.
            if (startCap) {

                if (x1 < x2) {
                    cursorX = x1 - 1;
                    cursorY = y1 - 2;
                    pixelIndex = cursorX + cursorY * width;
                } else {
                    cursorX = x1 + 1;
                    cursorY = y1 - 2;
                    pixelIndex = cursorX + cursorY * width;
                }

                for (int i = 0; i < 3; i++) {
                    cursorY++;
                    pixelIndex += width;

                    if (isInClip()) {
                        pixels[pixelIndex] = color;
                    }
                }
            }

            // The end cap is the same three-pixel column placed one pixel beyond x2.
            if (endCap) {

                if (x1 < x2) {
                    cursorX = x2 + 1;
                    cursorY = y2 - 2;
                    pixelIndex = cursorX + cursorY * width;
                } else {
                    cursorX = x2 - 1;
                    cursorY = y2 - 2;
                    pixelIndex = cursorX + cursorY * width;
                }

                for (int i = 0; i < 3; i++) {
                    cursorY++;
                    pixelIndex += width;

                    if (isInClip()) {
                        pixels[pixelIndex] = color;
                    }
                }
            }
        } else {

            // Endpoints are swapped so the sweep always runs top to bottom, with the band starting
            // two columns left of the line.
            if (y2 > y1) {
                drawLineY(x1 - 2, y1, x2 - 2, y2, 4, color, 0);
            } else if (y1 > y2) {
                drawLineY(x2 - 2, y2, x1 - 2, y1, 4, color, 0);
            }

            // The start cap is a row one pixel before y1 covering columns x1-1..x1+1.
            if (startCap) {

                if (y1 < y2) {
                    cursorX = x1 - 2;
                    cursorY = y1 - 1;
                    pixelIndex = cursorX + cursorY * width;
                } else {
                    cursorX = x1 - 2;
                    cursorY = y1 + 1;
                    pixelIndex = cursorX + cursorY * width;
                }

                for (int i = 0; i < 3; i++) {
                    cursorX++;
                    pixelIndex++;

                    if (isInClip()) {
                        pixels[pixelIndex] = color;
                    }
                }
            }

            if (endCap) {

                if (y1 < y2) {
                    cursorX = x2 - 2;
                    cursorY = y2 + 1;
                    pixelIndex = cursorX + cursorY * width;
                } else {
                    cursorX = x2 - 2;
                    cursorY = y2 - 1;
                    pixelIndex = cursorX + cursorY * width;
                }

                for (int i = 0; i < 3; i++) {
                    cursorX++;
                    pixelIndex++;

                    if (isInClip()) {
                        pixels[pixelIndex] = color;
                    }
                }
            }
        }
    }

    /**
     * Walks x one column at a time; each column gets blendPixel at row y, solid rows y+1..y+4, and
     * blendPixelAlt at y+5. The row moves down whenever the fraction reaches 65536. drawSegment
     * always passes x1 < x2, so the else branch handles a line that is level or rising left to
     * right, starting from (x2,y2) and walking left.
     */
    private void drawLineX(int x1, int y1, int x2, int y2, int thickness, int color, int opacity) {
        deltaX = x2 - x1;
        deltaY = y2 - y1;

        if (deltaY < 0) {
            deltaY = -deltaY;
        }

        // A zero horizontal span leaves nothing to sweep and also prevents division by zero.
        if (deltaX == 0) {
            return;
        }

        // For deltaY 1 and deltaX 4, the slope is 16384, so the row steps once every four columns.
        int fraction = 0;
        // 16.16 fixed-point slope
        long slope = ((long) deltaY << 16) / deltaX;

        if (y1 < y2) {
            int offset = x1 + y1 * width;
            pixelIndex = offset;
            cursorX = x1;
            // The first column is solid only, covering five rows y..y+4 with no blended edges.
            fillColumn(cursorX, y1, y1 + 4, color);
            cursorX = x1 + 1;

            while (cursorX <= x2) {
                fraction = (int) (fraction + slope);
                offset++;

                if (fraction >= 65536) {
                    offset += width;
                    y1++;
                    fraction -= 65536;
                }

                pixelIndex = offset;
                cursorY = y1;

                // Near-edge pixel above the solid run, weighted by the current fraction.
                if (!clipping || isInClip()) {
                    blendPixel(fraction, color, 0);
                }

                pixelIndex += width;

                if (clipping) {

                    for (cursorY = y1 + 1; cursorY <= y1 + 4; cursorY++) {

                        if (isInClip()) {
                            pixels[pixelIndex] = color;
                        }

                        pixelIndex += width;
                    }
                } else {

                    for (cursorY = y1 + 1; cursorY <= y1 + 4; cursorY++) {
                        pixels[pixelIndex] = color;
                        pixelIndex += width;
                    }
                }

                // Far-edge pixel below the run; the inner loop has left pixelIndex and cursorY on
                // row y+5.
                if (!clipping || isInClip()) {
                    blendPixelAlt(fraction, color, 0);
                }

                cursorX++;
            }
        } else {
            int offset = x2 + y2 * width;
            pixelIndex = offset;
            cursorX = x2;
            fillColumn(cursorX, y2, y2 + 4, color);
            for (cursorX = x2 - 1; cursorX >= x1; cursorX--) {
                fraction = (int) (fraction + slope);
                offset--;

                if (fraction >= 65536) {
                    offset += width;
                    y2++;
                    fraction -= 65536;
                }

                pixelIndex = offset;
                cursorY = y2;

                if (!clipping || isInClip()) {
                    blendPixel(fraction, color, 0);
                }

                pixelIndex += width;

                if (clipping) {

                    for (cursorY = y2 + 1; cursorY <= y2 + 4; cursorY++) {
                        if (isInClip()) {
                            pixels[pixelIndex] = color;
                        }
                        pixelIndex += width;
                    }
                } else {
                    for (cursorY = y2 + 1; cursorY <= y2 + 4; cursorY++) {
                        pixels[pixelIndex] = color;
                        pixelIndex += width;
                    }
                }

                if (!clipping || isInClip()) {
                    blendPixelAlt(fraction, color, 0);
                }
            }
        }
    }

    /**
     * Transposed form of drawLineX: walks y one row at a time, with blendPixel at column x, solid
     * columns x+1..x+4, and blendPixelAlt at x+5, moving right when the fraction reaches 65536.
     */
    private void drawLineY(int x1, int y1, int x2, int y2, int thickness, int color, int opacity) {
        deltaX = x2 - x1;
        deltaY = y2 - y1;

        if (deltaX < 0) {
            deltaX = -deltaX;
        }

        if (deltaY == 0) {
            return;
        }

        int fraction = 0;
        // 16.16 fixed-point slope
        long slope = ((long) deltaX << 16) / deltaY;

        // drawSegment always passes y1 < y2, so the else branch covers lines whose x does not grow
        // downward; it starts at (x2,y2) and walks up.
        if (x1 < x2) {
            int offset = x1 + y1 * width;
            pixelIndex = offset;
            cursorY = y1;
            fillRow(cursorY, x1, x1 + 4, color);
            cursorY = y1 + 1;

            while (cursorY <= y2) {
                fraction = (int) (fraction + slope);
                offset += width;

                if (fraction >= 65536) {
                    offset++;
                    x1++;
                    fraction -= 65536;
                }

                pixelIndex = offset;
                cursorX = x1;

                if (!clipping || isInClip()) {
                    blendPixel(fraction, color, 0);
                }

                pixelIndex++;

                if (clipping) {

                    for (cursorX = x1 + 1; cursorX <= x1 + 4; cursorX++) {

                        if (isInClip()) {
                            pixels[pixelIndex] = color;
                        }

                        pixelIndex++;
                    }
                } else {

                    for (cursorX = x1 + 1; cursorX <= x1 + 4; cursorX++) {
                        pixels[pixelIndex] = color;
                        pixelIndex++;
                    }
                }

                if (!clipping || isInClip()) {
                    blendPixelAlt(fraction, color, 0);
                }

                cursorY++;
            }
        } else {
            int offset = x2 + y2 * width;
            pixelIndex = offset;
            cursorY = y2;
            fillRow(cursorY, x2, x2 + 4, color);
            cursorY = y2 - 1;

            while (cursorY >= y1) {
                fraction = (int) (fraction + slope);
                offset -= width;

                if (fraction >= 65536) {
                    offset++;
                    x2++;
                    fraction -= 65536;
                }

                pixelIndex = offset;
                cursorX = x2;

                if (!clipping || isInClip()) {
                    blendPixel(fraction, color, 0);
                }

                pixelIndex++;

                if (clipping) {

                    for (cursorX = x2 + 1; cursorX <= x2 + 4; cursorX++) {

                        if (isInClip()) {
                            pixels[pixelIndex] = color;
                        }

                        pixelIndex++;
                    }
                } else {

                    for (cursorX = x2 + 1; cursorX <= x2 + 4; cursorX++) {
                        pixels[pixelIndex] = color;
                        pixelIndex++;
                    }
                }

                if (isInClip()) {
                    blendPixelAlt(fraction, color, 0);
                }

                cursorY--;
            }
        }
    }

    /**
     * True when the cursor lies within 0..width-1 and 0..height-1.
     */
    private boolean isInClip() {
        return LineClipper.isInside(cursorX, cursorY, 0, 0, width - 1, height - 1);
    }

    // Anti-aliased edge pixel on the near side of the line
    private void blendPixel(int fraction, int color, int opacity) {
        int pixel = pixels[pixelIndex];

        // Any pixel not already equal to color gets the colour's RGB with alpha alphaA -
        // sourceAlpha*fraction/65536; for alpha 255 and fraction 32768, that is 255 - 127 = 128. A
        // pixel already equal to color is left as it is.
        if (pixel != color) {
            step = sourceAlpha * fraction >> 16;
            step = alphaA - step;
            pixels[pixelIndex] = (step << 24) + (colorR << 16) + (colorG << 8) + colorB;
            return;
        }

        if (pixel != color) {

            if (pixel == 0) {
                pixels[pixelIndex] =
                        0xFF000000 + (colorR - (sourceR * fraction >> 16) << 16) + (colorG -
                                (sourceG * fraction >> 16) << 8) + (colorB - (sourceB * fraction >> 16));
            } else {
                int redS = pixel >> 16 & 0xFF;
                int greenS = pixel >> 8 & 0xFF;
                int blueS = pixel & 0xFF;

                int diffR = colorR - redS;
                int diffG = colorG - greenS;
                int diffB = colorB - blueS;
                pixels[pixelIndex] =
                        0xFF000000 + (colorR - (diffR * fraction >> 16) << 16) + (colorG -
                                (diffG * fraction >> 16) << 8) + (colorB - (diffB * fraction >> 16));
            }
        }
    }

    // Anti-aliased edge pixel on the far side of the line
    private void blendPixelAlt(int fraction, int color, int opacity) {

        // Indices past the end of the buffer are skipped.
        if (pixelIndex >= pixels.length) {
            return;
        }

        int pixel = pixels[pixelIndex];

        // Complementary alpha sourceAlpha*fraction/65536, so the two edge pixels' alphas sum to
        // about alphaA; alpha 255 with fraction 32768 gives 127 here against 128 in blendPixel.
        if (pixel != color) {
            step = sourceAlpha * fraction >> 16;
            step = 0 + step;
            pixels[pixelIndex] = (step << 24) + (colorR << 16) + (colorG << 8) + colorB;
            return;
        }

        if (pixel != color) {

            if (pixel == 0) {
                pixels[pixelIndex] =
                        0xFF000000 + (sourceR * fraction >> 16 << 16) + (sourceG * fraction >> 16 << 8) +
                                (sourceB * fraction >> 16);
            } else {
                int redS = pixel >> 16 & 0xFF;
                int greenS = pixel >> 8 & 0xFF;
                int blueS = pixel & 0xFF;
                pixels[pixelIndex] =
                        0xFF000000 + (redS + ((colorR - redS) * fraction >> 16) << 16) +
                                (greenS + ((colorG - greenS) * fraction >> 16) << 8)
                                + (blueS + ((colorB - blueS) * fraction >> 16));
            }
        }
    }
}
