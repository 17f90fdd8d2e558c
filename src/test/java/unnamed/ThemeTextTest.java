package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** String bundles, multi-tap text entry and painting with the installed theme. */
public class ThemeTextTest {

    @Test
    public void bundleLinesAreNumericKeysWithEscapedValuesAndABadKeyEndsTheFile() {
        DefaultResourceBundle bundle = new DefaultResourceBundle("linetest", null, new ObjectMap(), "en_US",
                TxNodeFactory.getInstance(), (byte) 0);
        assertEquals("Tab\tand A", bundle.getString(10));
        assertEquals("", bundle.getString(11));
        assertEquals("plain text", bundle.getString(12));
        assertNull(bundle.getString(14));
        DefaultResourceBundle app = new DefaultResourceBundle("app", null, new ObjectMap(), "en_US",
                TxNodeFactory.getInstance(), (byte) 0);
        assertEquals("Options", app.getString(1));
    }

    @Test
    public void multiTapCyclesTheKeysLettersAndMovesOnAfterAPause() throws Exception {
        AppRunner.start();
        AppRunner.home();
        TextEditor2 find = (TextEditor2) AppRunner.find(TextEditor2.class);
        find.clear();
        AppRunner.key('2');
        AppRunner.key('2');
        Thread.sleep(1500);
        AppRunner.key('3');
        AppRunner.key('3');
        AppRunner.key('3');
        Thread.sleep(1500);
        assertEquals("Bf", find.getSubtitle());
        find.clear();
    }

    @Test
    public void painterDrawsTheViewIntoAnImageWithTheTheme() throws Exception {
        AppRunner.start();
        AppRunner.home();
        Image image = Image.createImage(240, 320);
        MapScreen view = (MapScreen) AppRunner.view();
        view.markDirty();
        view.paint(image.getGraphics());
        int[] row = new int[240];
        int colours = 0;
        int first = 0;
        for (int y = 0; y < 320; y += 4) {
            image.getRGB(row, 0, 240, 0, y, 240, 1);
            for (int x = 0; x < 240; x++) {
                if (y == 0 && x == 0) {
                    first = row[0];
                } else if (row[x] != first) {
                    colours++;
                }
            }
        }
        assertTrue("something drawn over the background", colours > 100);
    }
}
