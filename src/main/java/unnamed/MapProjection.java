package unnamed;

/**
 * The map projection and tile grid. Latitude and longitude are ints in 1e-5 degrees; world
 * coordinates are ints in 0..2^25-1 (x linear in longitude, y Mercator, growing to the south).
 * At level L one screen pixel is 2^L world units and a tile is 64 x 64 pixels; a tile key is
 * L << 48 | row << 24 | column.
 */
public final class MapProjection implements Projection {
    /**
     * Static, so every MapProjection shares one background tint.
     */
    private static int tint = 0xE8E8E0;
    private int color = 0x2040D0;
    private SessionManager session;

    public MapProjection(SessionManager session) {
        this.session = session;
    }

    /**
     * Background drawn where no tile is shown.
     */
    public static int getTint() {
        return tint;
    }

    /**
     * Colour of the route line.
     */
    public final int getColor() {
        return color;
    }

    /**
     * Level to the depth kept in the MapState: the level's scale value in sizeTable.
     */
    public final int getLevelScale(int level) {
        // Out-of-range levels are clamped: -1 reads row 0, and a level past the end reads the last
        // row.
        if (level < 0) {
            level = 0;
        }
        if (level > sizeTable.length - 1) {
            level = sizeTable.length - 1;
        }
        return sizeTable[level][0];
    }

    /**
     * Depth kept in the MapState back to a level: the first level whose scale value reaches it.
     */
    public final int getLevelOfScale(int depth) {
        int level = 0;
        // This is a linear search and is the inverse of getLevelScale only while column 0 of
        // sizeTable rises with level. A depth above every value gives the last level.
        while (level < sizeTable.length - 1 && sizeTable[level][0] < depth) {
            level++;
        }
        return level;
    }

    public final int getLevelCount() {
        return sizeTable.length;
    }

    /**
     * Tile size in screen pixels, the same at every level.
     */
    public final int getTileSize(int level) {
        return 1 << CoordinateScale.scaleBits;
    }

    /**
     * Drops the 13 fraction bits of a value scaled by a factor of 8192.
     */
    public final int fixedToInt(long data) {
        // The arithmetic shift rounds toward minus infinity: 12288 gives 1 and -1 gives -1.
        return (int) (data >> 13);
    }

    public final long tileKey(int row, int column, int level) {
        // row and column must lie in 0..2^24-1, since a negative column sign-extends over the row
        // and level bits. Level 3, row 2, column 5 gives 3<<48 | 2<<24 | 5.
        return (long) level << 48 | (long) row << 24 | column;
    }

    /**
     * Tile row of a world y.
     */
    public final int tileRow(long worldY, int level) {
        // The cast keeps world coordinates whole, as they stay below 2^25.
        return CoordinateScale.toTileIndex((int) worldY, level);
    }

    /**
     * Tile column of a world x.
     */
    public final int tileColumn(long worldX, int level) {
        return CoordinateScale.toTileIndex((int) worldX, level);
    }

    /**
     * World y of the tile's top edge.
     */
    public final int tileTop(long key, int level) {
        return CoordinateScale.fromTileIndex(CoordinateScale.tileRow(key), level);
    }

    /**
     * World x of the tile's left edge.
     */
    public final int tileLeft(long key, int level) {
        return CoordinateScale.fromTileIndex(CoordinateScale.tileColumn(key), level);
    }

    /**
     * Longitude to world x.
     */
    public final int lonToWorldX(int lon) {
        return CoordinateScale.lonToWorldX(lon);
    }

    /**
     * World x to longitude.
     */
    public final int worldXToLon(int worldX) {
        return CoordinateScale.worldXToLon(worldX);
    }

    /**
     * Latitude to world y.
     */
    public final int latToWorldY(int lat) {
        return CoordinateScale.latToWorldY(lat);
    }

    /**
     * World y to latitude.
     */
    public final int worldYToLat(int worldY) {
        return CoordinateScale.worldYToLat(worldY);
    }

    /**
     * Route points stay in degrees; the projection has nothing to adjust on a decoded segment.
     */
    public final void adjustSegment(Sized style) {
    }

    /**
     * Road kind of a route step; the server's kinds are used as they are.
     */
    public final int getRoadKind(int kind) {
        return kind;
    }
}
