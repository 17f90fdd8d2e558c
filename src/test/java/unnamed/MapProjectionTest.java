package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The projection and tile grid the map draws with, and the clipping of route lines. */
public class MapProjectionTest {
    private final MapProjection table = new MapProjection(null);

    @Test
    public void latLonSurvivesWorldAndScreenAtTwoLevels() {
        int[][] places = {{3737890, -12201074}, {-3386000, 15120000}, {0, 0}};
        for (int i = 0; i < places.length; i++) {
            int lat = places[i][0];
            int lon = places[i][1];
            int worldX = table.lonToWorldX(lon);
            int worldY = table.latToWorldY(lat);
            assertEquals(lon, table.worldXToLon(worldX), 2);
            assertEquals(lat, table.worldYToLat(worldY), 2);
            int[] levels = {0, 9};
            for (int j = 0; j < levels.length; j++) {
                int level = levels[j];
                // screen pixels: one pixel is 2^level world units; back at the pixel's centre
                int px = worldX >> level;
                int py = worldY >> level;
                int half = (1 << level) / 2;
                // Longitude units per world unit at level 0, scaled by the 2^level world units one
                // pixel spans. At level 9 a pixel covers 512 world units, so the tolerance widens
                // by that factor.
                double unitsPerPixel = 36000000.0 / (1 << 25) * (1 << level);
                assertEquals(lon, table.worldXToLon((px << level) + half), unitsPerPixel + 2);
                assertEquals(lat, table.worldYToLat((py << level) + half), unitsPerPixel + 2);
            }
        }
        // World y grows southward, so a southern latitude maps to a larger y.
        assertTrue("south is further down", table.latToWorldY(3737890) < table.latToWorldY(-3386000));
    }

    @Test
    public void tileKeyHoldsTheTileOfAWorldPointAndItsCorner() {
        int worldX = table.lonToWorldX(-12201074);
        int worldY = table.latToWorldY(3737890);
        int level = 3;
        int column = table.tileColumn(worldX, level);
        int row = table.tileRow(worldY, level);
        // A tile is 64 pixels wide, i.e. 64 << level world units, so the column is worldX >> (6 +
        // level). At level 3 that is 512 world units a tile.
        assertEquals(worldX >> (6 + level), column);
        long key = table.tileKey(row, column, level);
        // The level sits in the key's bits from 48 up.
        assertEquals(level, (int) (key >> 48));
        int left = table.tileLeft(key, level);
        int top = table.tileTop(key, level);
        assertTrue(left <= worldX && worldX < left + (64 << level));
        assertTrue(top <= worldY && worldY < top + (64 << level));
    }

    @Test
    public void routeLineIsClippedToTheView() {
        // the rasterizer clips against its view with the left and top edges at -3
        assertArrayEquals(new int[] {-3, 50, 100, 50},
                LineClipper.clipLine(-50, 50, 150, 50, -3, -3, 100, 100));
        // Crosses the top-left corner, so both ends of the clipped line are checked. The start is
        // moved to (-3, -3) and the end is kept.
        assertArrayEquals(new int[] {-3, -3, 50, 50},
                LineClipper.clipLine(-10, -10, 50, 50, -3, -3, 100, 100));
        // The whole segment lies left of x = -3, so nothing is drawn and null comes back.
        assertNull(LineClipper.clipLine(-10, -10, -5, 200, -3, -3, 100, 100));
    }

    /**
     * A route reply (kind 34, status 68): one step naming polyline 5, whose record has a 1-byte
     * key and count, then deltas of 1, 2 and 3 bytes, negative ones among them.
     */
    @Test
    public void routePolylineRecordDecodesItsMixedSizeDeltas() throws Exception {
        AppRunner.start();
        byte[] record = {0x00, 5, 0, 0, 0, 0, 2, 0x10, 0x27, 0, 0, (byte) 0xF0, (byte) 0xD8, (byte) 0xFF, (byte) 0xFF,
            (byte) (-3 << 1), (byte) ((100 << 2) | 1), (byte) ((100 << 2) >> 8),
            (byte) ((70000 << 2) | 3), (byte) ((70000 << 2) >> 8), (byte) ((70000 << 2) >> 16), (byte) (-64 << 1)};
        TxNode step = node(3, 0, 0, 0, 1000, 60000, 0, 0);
        step.setBinary(new byte[] {5, 0, 0, 0});
        TxNode route = node(2, 1, 0, 0, 0);
        route.addChild(step);
        TxNode routes = node(15, 1);
        routes.addChild(route);
        TxNode lines = new TxNode();
        lines.setBinary(record);
        TxNode geometry = node(18);
        geometry.addChild(lines);
        TxNode reply = node(0, 34, 68);
        reply.addChild(routes);
        reply.addChild(geometry);

        RouteRequest decoder = new RouteRequest(Services.getInstance(), null, null);
        assertEquals(68, decoder.process(reply));
        ConfigData line = decoder.getRoute().getStep(0).getSegment(0);
        assertEquals(5, line.size());
        assertEquals(3, line.getCount());
        // The start is (10000, -10000), from the little-endian 0x2710 and 0xFFFFD8F0. The deltas
        // (-3, 100) give (9997, -9900), and (70000, -64) gives (79997, -9964).
        int[] expected = {10000, -10000, 9997, -9900, 79997, -9964};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[2 * i], line.getX(i));
            assertEquals(expected[2 * i + 1], line.getY(i));
        }
    }

    private static TxNode node(long... values) {
        TxNode n = new TxNode();
        for (long v : values) {
            n.writeLong(v);
        }
        return n;
    }
}
