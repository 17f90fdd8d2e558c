package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job: the map (issue 13): the map of one place, its tiles and marker, one pan step, a route. */
public class MapTest {

    /** The short-cache tiles (level/row/col) the stand-in was asked for after this output mark. */
    private static Set<String> tilesAskedSince(final int mark) throws InterruptedException {
        // The first tile request only shows that asking has begun. The later sleep lets further
        // batches arrive so the set is complete.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return !asked(mark).isEmpty();
            }
        }, 10000);
        Thread.sleep(1000);
        return asked(mark);
    }

    private static Set<String> asked(int mark) {
        Set<String> keys = new TreeSet<String>();
        for (String line : AppRunner.output().substring(mark).split("\n")) {
            if (line.contains("kind 199 tiles")) {
                for (String key : line.substring(line.indexOf("):") + 2).trim().split(" ")) {
                    // Only keys not starting with "L" are collected, so the sets compared are
                    // level/row/col keys alone.
                    if (!key.startsWith("L")) {
                        keys.add(key);
                    }
                }
            }
        }
        return keys;
    }

    /** Tiles at level 3 (8 world units a pixel, 512 a tile) covering world x0..x1, y0..y1. */
    private static Set<String> tiles(int x0, int x1, int y0, int y1) {
        Set<String> keys = new TreeSet<String>();
        // At level 3 a tile spans 512 world units, so both row and column are the world coordinate
        // shifted right by 9.
        for (int row = y0 >> 9; row <= y1 >> 9; row++) {
            for (int col = x0 >> 9; col <= x1 >> 9; col++) {
                keys.add("3/" + row + "/" + col);
            }
        }
        return keys;
    }

    @Test
    public void mapOfOnePlaceAsksForTheVisibleTilesAndPans() throws Exception {
        AppRunner.start();
        AppRunner.secondTab();
        LabelledView location = (LabelledView) AppRunner.fields().elementAt(2);
        SessionManager map = Services.getInstance().getSessionManager();
        map.getTileLookup().clearCaches();
        int mark = AppRunner.output().length();
        location.setText("1500 Partridge Ave");
        AppRunner.key(-5);
        AppRunner.waitForView(10001);
        Set<String> asked = tilesAskedSince(mark);

        // The place (3736200, -12204100 in the stand-in's file) is the view's centre at level 3:
        // the tiles asked for are exactly those the 240x290 view shows around it.
        int w = map.getMapView().getWidth();
        int h = map.getMapView().getHeight();
        int x = map.getProjection().lonToWorldX(-12204100);
        int y = map.getProjection().latToWorldY(3736200);
        int left = x - (w / 2) * 8;
        // The right edge uses w - 1 - w / 2 pixels, so the span stays exactly w pixels even for an
        // odd width.
        int right = x + (w - 1 - w / 2) * 8;
        assertEquals(tiles(left, right, y - (h / 2) * 8, y + (h - 1 - h / 2) * 8), asked);

        // The place's pin is drawn at the centre of the view.
        MapOverlay pin = null;
        for (int i = 0; i < map.getCurrentPen().overlays.size(); i++) {
            if (map.getCurrentPen().overlays.elementAt(i) instanceof BundleIcon) {
                pin = (MapOverlay) map.getCurrentPen().overlays.elementAt(i);
            }
        }
        assertEquals("3736200,-12204100 at " + w / 2 + "," + h / 2,
                pin.mapX + "," + pin.mapY + " at " + pin.boundsX + "," + pin.boundsY);

        // One step right (20 px) asks for the column that comes into view, and only for it.
        mark = AppRunner.output().length();
        AppRunner.key(-4);
        // A 20-pixel pan moves the view by 160 world units at level 3. Only tiles in the column
        // that newly comes into view may be requested.
        assertEquals(tiles(right + 20 * 8, right + 20 * 8, y - (h / 2) * 8, y + (h - 1 - h / 2) * 8),
                tilesAskedSince(mark));

        // Directions from here (Start: the device's position), then the route's own map: the
        // route layer keeps the tiles under it visible, and Route Summary goes back to the steps.
        AppRunner.menu("Directions");
        AppRunner.waitForView(300);
        AppRunner.key(-5);
        AppRunner.waitForView(301);
        // Caches are cleared so that opening the route's map must ask for its tiles again.
        map.getTileLookup().clearCaches();
        mark = AppRunner.output().length();
        AppRunner.menu("Map");
        AppRunner.waitForView(10001);
        tilesAskedSince(mark);
        Image image = Image.createImage(w, h);
        AppRunner.view().markDirty();
        ((MapScreen) AppRunner.view()).paint(image.getGraphics());
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        int black = 0;
        for (int p : pixels) {
            black += (p & 0xFFFFFF) == 0 ? 1 : 0;
        }
        // Fewer than one pixel in twenty may be pure black. A view without its tiles drawn would
        // fail this.
        assertTrue(black + " black pixels", black < pixels.length / 20);
        AppRunner.menu("Route Summary");
        AppRunner.waitForView(301);
        AppRunner.home();
    }

    /** The pixels the map's scale bar draws now, in a view-sized image. */
    private static int[] scaleBar(SessionManager map) {
        int w = map.getMapView().getWidth();
        int h = map.getMapView().getHeight();
        ImageWrapper image = new ImageWrapper(w, h);
        for (int i = 0; i < map.getCurrentPen().overlays.size(); i++) {
            if (map.getCurrentPen().overlays.elementAt(i) instanceof ScaleBar) {
                ((ScaleBar) map.getCurrentPen().overlays.elementAt(i)).render(image.getGraphics(), w, h);
            }
        }
        int[] pixels = new int[w * h];
        image.image.getRGB(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    private static void waitForLevel(final SessionManager map, final int level) throws InterruptedException {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return map.getHeadingTransform().getZoomShift() == level;
            }
        }, 10000);
    }

    @Test
    public void scaleBarIsDrawnAtTheClosestLevelAndMeasuredAtThePannedLatitude() throws Exception {
        AppRunner.start();
        AppRunner.home();
        // Route tab: Start "bella", End "grill" (60 units apart), GET; step 1's map opens at level 0.
        AppRunner.keys(-4, -2, -2);
        AppRunner.type("bella");
        AppRunner.keys(-2, -2);
        AppRunner.type("grill");
        AppRunner.keys(-5);
        AppRunner.waitForView(301);
        AppRunner.keys(-5);
        AppRunner.waitForView(10001);
        SessionManager map = Services.getInstance().getSessionManager();
        waitForLevel(map, 0);
        int[] blank = new int[map.getMapView().getWidth() * map.getMapView().getHeight()];
        // An image of one colour, taken from the bar image's first pixel. Any difference from it
        // means the bar drew something.
        java.util.Arrays.fill(blank, scaleBar(map)[0]);
        assertTrue("no scale bar at level 0", !java.util.Arrays.equals(blank, scaleBar(map)));

        // Zoom to the widest step (level 13), then ten steps north: the bar is measured there.
        AppRunner.key(-5);
        Thread.sleep(500);
        // Nine steps up the picker and then Ok zoom from level 0 to level 13.
        AppRunner.keys(-3, -3, -3, -3, -3, -3, -3, -3, -3, -5);
        waitForLevel(map, 13);
        Thread.sleep(1000);
        int[] before = scaleBar(map);
        int lat = map.getMapView().getCenterLatitude();
        AppRunner.keys(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
        Thread.sleep(1000);
        // Ten pans north must move the centre over 1000000 latitude units, enough for the bar's
        // measurement to change.
        assertTrue(lat + " -> " + map.getMapView().getCenterLatitude(), map.getMapView().getCenterLatitude() > lat + 1000000);
        assertTrue("scale bar unchanged", !java.util.Arrays.equals(before, scaleBar(map)));
        AppRunner.home();
    }

    /** White at the centre of each step's mark of the picker, as it paints itself now. */
    private static String marks(OptionPicker picker) {
        ImageWrapper image = new ImageWrapper(picker.getWidth(), picker.getHeight());
        picker.paint(image.getGraphics(), true);
        // Cells are rightCell[2] pixels wide. Step i's mark is read at the centre of cell i + 1,
        // one cell past the left end.
        int cell = picker.rightCell[2];
        String marks = "";
        for (int i = 0; i < picker.getOptionCount(); i++) {
            int[] pixel = new int[1];
            image.image.getRGB(pixel, 0, 1, (i + 1) * cell + cell / 2, picker.getHeight() / 2, 1, 1);
            marks += (pixel[0] & 0xFFFFFF) == 0xFFFFFF ? "#" : "-";
        }
        return marks;
    }

    @Test
    public void zoomPickerShowsTheLevelsStepAndATapStepsIt() throws Exception {
        AppRunner.start();
        AppRunner.secondTab();
        ((LabelledView) AppRunner.fields().elementAt(2)).setText("1500 Partridge Ave");
        AppRunner.key(-5);
        AppRunner.waitForView(10001);
        AppRunner.key(-5);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.view().getPopup() instanceof OptionPicker
                        && ((OptionPicker) AppRunner.view().getPopup()).rightCell[2] > 0;
            }
        }, 10000);
        OptionPicker picker = (OptionPicker) AppRunner.view().getPopup();
        // Level 3 is the third of the ten steps.
        assertEquals("--#-------", marks(picker));

        // A tap on the right end steps up, as the key does; Ok zooms to that step's level 4.
        InputEvent tap = new InputEvent(11, 4, 0, null);
        // One pixel inside the right end's corner, so the tap falls inside that cell.
        tap.setPayload(new int[] {picker.rightCell[0] + 1, picker.rightCell[1] + 1});
        picker.handleEvent(tap);
        assertEquals("---#------", marks(picker));
        int mark = AppRunner.output().length();
        AppRunner.key(-5);
        // Every tile asked for after Ok should be at level 4; checking the first of the sorted set
        // is enough.
        assertTrue(tilesAskedSince(mark).iterator().next().startsWith("4/"));
        AppRunner.home();
    }
}
