/*
 * Maps points between a world grid and screen pixels for a map view. setCenter stores the world
 * position of the view centre, setZoom takes a right-shift from the projection, and setRotation
 * followed by applyRotation builds a rotation matrix. toScreen and toWorldAt use this shared state
 * in opposite directions, together with the view size and pan. World points hold the vertical
 * value in index 0 and the horizontal one in index 1, while screen points hold x in index 0.
 */
package unnamed;

public final class HeadingTransform implements MapTransform {
    private Projection projection;

    private int offsetX;

    private int offsetY;

    private int latitude;

    private int rotation;

    private int heading;

    // cosine table in 4 degree steps, scaled by 8192
    private static int[] cosTable = {
            8192, 8172, 8112, 8012, 7874, 7697, 7483, 7233,
            6947, 6627, 6275, 5892, 5481, 5043, 4580, 4096,
            3591, 3068, 2531, 1981, 1422, 856, 285, -285
    };

    /**
     * Cosine of the centre latitude in whole degrees, returned by getLatitudeSine.
     */
    private int latitudeCos = 0;

    private int tilt = 270;

    private int shift;

    /**
     * Screen offsets subtracted in toScreen and added back in toWorldAt.
     */
    public int panX = 0;

    public int panY = 0;

    private SessionManager tileSource;

    private int baseX;

    private int baseY;

    private Codec codec;

    /**
     * Rotation matrix filled only by applyRotation. Until it runs after setRotation, both
     * transforms use the previous values, which start at 0 and would put every rotated point at
     * the view centre minus the pan.
     */
    private int matrixA = 0;

    private int matrixB = 0;

    private int matrixC = 0;

    private int matrixD = 0;

    public HeadingTransform(Projection projection,
            SessionManager tileSource,
            Codec rotationMatrix) {
        this.projection = projection;
        this.tileSource = tileSource;
        this.codec = rotationMatrix;
    }

    public final void setViewWidth(int tempo) {
        offsetX = tempo;
    }

    public final void setViewHeight(int pitch) {
        offsetY = pitch;
    }

    public final int getViewWidth() {
        return offsetX;
    }

    public final int getViewHeight() {
        return offsetY;
    }

    public final void setCenter(int range, int refRange) {
        baseX = projection.lonToWorldX(refRange);
        baseY = projection.latToWorldY(range);

        latitude = range;
        // The latitude is divided by 100000 to get whole degrees before the lookup.
        latitudeCos = cosDegrees(latitude / 100000);
    }

    public final void setRotation(int volume) {
        rotation = volume;

        tilt = 270 - rotation;
        cosDegrees(tilt + 270);
        cosDegrees(tilt);
    }

    public final void setZoom(int pan) {

        heading = pan;

        shift = projection.getLevelOfScale(heading);

    }

    public final void applyRotation() {

        // The entries come from the codec's cosine and sine of the rotation shifted left by 8, and
        // toScreen scales the products back down by 16 bits.
        matrixA = codec.cos(rotation << 8);
        matrixB = codec.sin(rotation << 8);
        matrixC = -matrixB;
        matrixD = matrixA;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final int getLatitudeSine() {
        return this.latitudeCos;
    }

    /**
     * Returns the cosine from the cosine table; the magnitude is folded into
     * 0..90 and the sign restored for angles above 180 or between 90 and 180.
     */
    private int cosDegrees(int x) {
        int i;

        x = x < 0 ? -x : x;

        // Example: 300 folds to 60, giving 4096; 200 becomes -cosDegrees(20); 120 becomes
        // -cosDegrees(60), giving -4096.
        while ((i = x % 360) > 270) {
            x = 360 - i;
        }

        if (i > 180) {
            return -cosDegrees(i - 180);
        } else if (i > 90) {
            return -cosDegrees(180 - i);
        }

        // Linear interpolation between neighbouring entries: 10 uses entries 2 and 3 with weights
        // 2 and 2, (2*8112+2*8012)>>2 = 8062.
        int j = i / 4;
        i %= 4;
        return ((4 - i) * cosTable[j] + i * cosTable[j + 1]) >> 2;
    }

    public final int toScreen(int[] in, int offset, boolean second) {
        int shift = this.shift;
        int sx = baseX;
        int sy = baseY;

        // Index 1 is taken as the horizontal and index 0 as the vertical world value, both made
        // relative to the centre.
        int x = in[1] - sx;
        int y = in[0] - sy;

        tileSource.getRequestEncoder();

        if (rotation == 0) {
            x >>= shift;
            y >>= shift;

        } else {
            x >>= shift;
            y >>= shift;

            // Products are widened to long so the multiply does not overflow int before the 16-bit
            // downshift.
            long tempX = (long) matrixA * x;

            if (matrixC != 0) {
                tempX += (long) matrixC * y;
            }

            long tempY = (long) matrixD * y;

            if (matrixB != 0) {
                tempY += (long) matrixB * x;
            }

            x = (int) (tempX >> 16);
            y = (int) (tempY >> 16);
        }


        // Adding half the view size moves the origin from the top-left corner to the view centre.
        x += offsetX >> 1;
        y += offsetY >> 1;


        x = x - panX;
        y = y - panY;


        // Output is written in x, y order, swapping the input layout; the return value is always
        // 0.
        in[0] = x;
        in[1] = y;
        return 0;
    }

    public final int toWorld(int[] out, boolean second) {

        // Recomputes the shift from the stored zoom rather than using the cached one.
        int shift = projection.getLevelOfScale(heading);
        int sx = baseX;
        int sy = baseY;
        return toWorldAt(out, shift, sx, sy);
    }

    /**
     * Inverse of toScreen: applies the negated off-diagonal terms and then clamps both axes to the
     * range 0..0x1ffffff.
     */
    public final int toWorldAt(int[] in, int shift, int sx, int sy) {

        int x, y, outx, outy;
        tileSource.getRequestEncoder();

        x = in[0];
        y = in[1];
        // Plain division here versus >> 1 in toScreen differs for odd negative offsets, so a round
        // trip can be off by one.
        x = x - (offsetX / 2);
        y = y - (offsetY / 2);
        x = x + panX;
        y = y + panY;

        if (rotation == 0) {
            outx = (x << shift) + sx;
            outy = (y << shift) + sy;
        } else {
            long tempX = (x << shift);
            long tempY = (y << shift);

            x = (int) (tempX);
            y = (int) (tempY);

            tempX = matrixA * (long) x;

            if (matrixC != 0) {
                tempX += -matrixC * (long) y;
            }

            tempY = matrixD * (long) y;

            if (matrixB != 0) {
                tempY += -matrixB * (long) x;
            }

            x = (int) (tempX >> 16);
            y = (int) (tempY >> 16);

            outx = x + sx;
            outy = y + sy;
        }

        int cx = 0x1ffffff;

        if (outx < 0) {
            outx = 0;
        }
        if (outy < 0) {
            outy = 0;
        }
        if (outx > cx) {
            outx = cx;
        }
        if (outy > cx) {
            outy = cx;
        }

        in[0] = outy;
        // The result goes back in vertical, horizontal order, the same layout toScreen reads.
        in[1] = outx;

        return 0;
    }

    public final int getZoomShift() {
        return shift;
    }
}
