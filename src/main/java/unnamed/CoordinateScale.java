package unnamed;

/**
 * Converts coordinates between degree units and a fixed-point representation.
 */
final class CoordinateScale {
    protected static int scaleShift = 19;
    /**
     * 25 - 19 = 6, the same value reset() restores.
     */
    protected static int scaleBits = 25 - scaleShift;

    /**
     * Restores the default shift values.
     */
    public static void reset() {
        scaleShift = 19;
        scaleBits = 6;
    }

    /**
     * Converts a value where 36000000 units span 360 degrees to fixed point,
     * where 2^25 units span 360 degrees, offset by 2^24.
     *
     * @param degree the value to convert
     */
    public static int toFixedPoint(int degree) {
        // The long product avoids int overflow, e.g. 18000000 (180 degrees) maps to 16777216 +
        // 16777216 = 33554432.
        return (int) (degree * 33554432L / 36000000L + 16777216L);
    }

    /**
     * Inverse of {@link #toFixedPoint(int)}.
     *
     * @param degree the fixed-point value to convert
     */
    public static int fromFixedPoint(int degree) {
        // The result is one unit lower than an exact inverse.
        return (int) ((degree - 16777216L) * 36000000L / 33554432L - 1L);
    }

    public static int floorFixed(int degree) {
        return InterpolationTable.lookupKey(degree);
    }

    public static int ceilFixed(int degree) {
        return InterpolationTable.lookupValue(degree);
    }

    /**
     * Shifts the value right by scaleBits plus the supplied extra shift.
     */
    public static int shiftRight(int degree, int degreeDecimalPlaceShift) {
        // Java's + binds tighter than >>, so the shift is scaleBits + extra, e.g. 6 + 2 = 8 bits.
        return degree >> CoordinateScale.scaleBits + 
                degreeDecimalPlaceShift;
    }

    /**
     * Shifts the value left by scaleBits plus the supplied extra shift.
     */
    public static int shiftLeft(int degree, int degreeDecimalPlaceShift) {
        return degree << CoordinateScale.scaleBits + degreeDecimalPlaceShift;
    }

    /**
     * Returns bits 24 to 47 of the packed value.
     *
     * @param p the packed value
     */
    public static int extractColor(long p) {
        return (int) ((p >> 24) & 0xFFFFFF);
    }

    /**
     * Returns the low 24 bits of the packed value.
     *
     * @param p the packed value
     */
    public static int extractRgb(long p) {
        return (int) (p & 0xFFFFFF);
    }
}
