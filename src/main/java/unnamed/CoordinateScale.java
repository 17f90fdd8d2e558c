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
     * @param lon the value to convert
     */
    public static int lonToWorldX(int lon) {
        // The long product avoids int overflow, e.g. 18000000 (180 degrees) maps to 16777216 +
        // 16777216 = 33554432.
        return (int) (lon * 33554432L / 36000000L + 16777216L);
    }

    /**
     * Inverse of {@link #lonToWorldX(int)}.
     *
     * @param worldX the fixed-point value to convert
     */
    public static int worldXToLon(int worldX) {
        // The result is one unit lower than an exact inverse.
        return (int) ((worldX - 16777216L) * 36000000L / 33554432L - 1L);
    }

    public static int latToWorldY(int lat) {
        return InterpolationTable.latToWorldY(lat);
    }

    public static int worldYToLat(int worldY) {
        return InterpolationTable.worldYToLat(worldY);
    }

    /**
     * Shifts the value right by scaleBits plus the supplied extra shift.
     */
    public static int toTileIndex(int world, int level) {
        // Java's + binds tighter than >>, so the shift is scaleBits + extra, e.g. 6 + 2 = 8 bits.
        return world >> CoordinateScale.scaleBits + 
                level;
    }

    /**
     * Shifts the value left by scaleBits plus the supplied extra shift.
     */
    public static int fromTileIndex(int tile, int level) {
        return tile << CoordinateScale.scaleBits + level;
    }

    /**
     * Returns bits 24 to 47 of the packed value.
     *
     * @param key the packed value
     */
    public static int tileRow(long key) {
        return (int) ((key >> 24) & 0xFFFFFF);
    }

    /**
     * Returns the low 24 bits of the packed value.
     *
     * @param key the packed value
     */
    public static int tileColumn(long key) {
        return (int) (key & 0xFFFFFF);
    }
}
