/*
 * Declares conversions between geographic units, world fixed-point coordinates and per-level tile
 * keys and positions, along with level scales, level count, tile sizes, road kinds and segment
 * adjustment, all left to implementations. The only code shown builds a shared constant size table
 * once, when the interface is first initialised.
 */
package unnamed;

public interface Projection {
    /**
     * Interface fields are implicitly public, static and final, so this reference can't be
     * reassigned, yet its rows stay ordinary arrays that any code holding the reference can
     * change.
     */
    int[][] sizeTable = SizeTable.createSizeTable();

    /**
     * Builds the size table.
     */
    final class SizeTable { static int[][] createSizeTable() {
        byte[] sz72 = {11, 12, 13, 14, 15, 16, 17};
        boolean[][] sz72bi = {
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
                {false, false, true, true, false, true, true},
        };
        byte[] digitSize = {1, 2, 3, 4, 5, 6, 7, 8};

        // Fifteen rows of four ints: the first column rises with every row and doubles from 1750
        // onward, the second falls or holds, and the last two rise or hold, ending equal in each
        // row.
        int[][] sizeTable = {
                {65, 70, 15, 15},
                {100, 65, 18, 18},
                {180, 60, 18, 18},
                {300, 56, 20, 20},
                {700, 53, 25, 25},
                {1750, 45, 25, 25},
                {3500, 45, 25, 25},
                {7000, 45, 25, 25},
                {14000, 45, 25, 25},
                {28000, 45, 25, 25},
                {56000, 45, 25, 25},
                {112000, 45, 25, 25},
                {224000, 45, 25, 25},
                {448000, 45, 25, 25},
                {896000, 45, 25, 25},
        };
        return sizeTable;
    } }

    public int getLevelScale(int level);

    public int getLevelOfScale(int scale);

    /**
     * The tile methods work on tile keys built by tileKey.
     */
    int fixedToInt(long value);

    long tileKey(int row, int column, int level);

    int tileRow(long worldY, int level);

    int tileColumn(long worldX, int level);

    int tileTop(long key, int level);

    int tileLeft(long key, int level);

    int getLevelCount();

    int lonToWorldX(int lon);

    int worldXToLon(int worldX);

    int latToWorldY(int lat);

    int worldYToLat(int worldY);

    public void adjustSegment(Sized segment);

    public int getRoadKind(int kind);

    public int getTileSize(int level);
}
