package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** String bundles, multi-tap text entry and painting with the installed theme. */
public class ThemeTextTest {

    @Test
    public void bundleLinesAreNumericKeysWithEscapedValuesAndABadKeyEndsTheFile() {
        DefaultResourceBundle bundle = new DefaultResourceBundle("linetest", null, new ObjectMap(), "en_US",
                TxNodeFactory.getInstance(), (byte) 0);
        // The value's escapes come back decoded.
        assertEquals("Tab\tand A", bundle.getString(10));
        // An empty value gives an empty string, not null.
        assertEquals("", bundle.getString(11));
        assertEquals("plain text", bundle.getString(12));
        // Key 14 lies past the line with a bad key, so reading stopped there and it is absent.
        assertNull(bundle.getString(14));
        DefaultResourceBundle app = new DefaultResourceBundle("app", null, new ObjectMap(), "en_US",
                TxNodeFactory.getInstance(), (byte) 0);
        // The app bundle is read the same way; key 1 is the Options label.
        assertEquals("Options", app.getString(1));
    }

    @Test
    public void multiTapCyclesTheKeysLettersAndMovesOnAfterAPause() throws Exception {
        AppRunner.start();
        AppRunner.home();
        EditField find = (EditField) AppRunner.find(EditField.class);
        // Cleared first and last so no other test sees leftover text in the shared field.
        find.clear();
        AppRunner.key('2');
        AppRunner.key('2');
        // The pause commits the pending letter: two presses of 2 give its second letter,
        // capitalised at the start of the field.
        Thread.sleep(1500);
        AppRunner.key('3');
        AppRunner.key('3');
        AppRunner.key('3');
        // Three presses of 3 give its third letter, f; the pause commits it before the text is
        // read.
        Thread.sleep(1500);
        assertEquals("Bf", find.getText());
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
        // Every fourth row is sampled; a pixel counts when it differs from the top-left one, taken
        // as the background.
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

    /**
     * Markup with an empty tag is measured; text that runs past the height before a tag leaves the
     * origin where it was; after a double space a too wide word takes its own line and later words
     * still wrap.
     */
    @Test
    public void markupAndWrappedTextKeepGoingOnEmptyTagsOverflowAndDoubleSpaces() throws Exception {
        AppRunner.start();
        ObjectFactory factory = ServiceLocator.getUiFactory();
        HtmlRenderer markup = new HtmlRenderer(factory);
        // The empty tags must not stop the measure: element 0 must be positive.
        assertTrue(markup.measure("Open <> daily < > now", 200, 0)[0] > 0);

        Image image = Image.createImage(100, 100);
        Graphics canvas = image.getGraphics();
        GraphicsContext g = new MidpGraphics();
        g.setGraphics(canvas);
        // The text runs past the given height before the <br> tag.
        markup.draw("Open daily from six in the morning to five<br>Closed", g, 5, 7, 40, 10, 0);
        // Any translation used while drawing must be undone, leaving the canvas at 0,0.
        assertEquals("0,0", canvas.getTranslateX() + "," + canvas.getTranslateY());

        TextFont font = factory.getFont(4);
        Vector lines = new Vector();
        // The width is exactly one word's, so each line holds one "open": five lines, and the
        // double space must add no empty one.
        TextUtils.wrapText("open open  open open open", font, font.stringWidth("open"), lines);
        assertEquals(5, lines.size());
        assertFalse(lines.toString(), lines.contains(""));
    }

    /** Centred text is drawn before any font is set, and a digit with no image behind it. */
    @Test
    public void textIsCentredWithNoFontSetAndADigitIsDrawnWithNoImage() throws Exception {
        AppRunner.start();
        ObjectFactory factory = ServiceLocator.getUiFactory();
        Image image = Image.createImage(100, 40);
        GraphicsContext g = new MidpGraphics();
        g.setGraphics(image.getGraphics());
        // Opaque black, so the centre row at y 20 must hold black pixels.
        g.setColor(0xff000000);
        g.drawString("Ok", 50, 20, Graphics.HCENTER | Graphics.VCENTER);
        int[] row = new int[100];
        image.getRGB(row, 0, 100, 0, 20, 100, 1);
        int dark = 0;
        for (int x = 0; x < 100; x++) {
            // Alpha is masked off; only the RGB part must be zero.
            dark += (row[x] & 0xffffff) == 0 ? 1 : 0;
        }
        assertTrue("text drawn across its middle row", dark > 0);

        TextFont font = factory.getFont(2);
        MarkupLayout layout = new MarkupLayout("<Digit>5</Digit><String>Next</String>", null, font);
        int[] bounds = new int[4];
        layout.draw(g, null, 0xff000000, 0xff000000, font, factory, 0, 100, bounds);
        // bounds[2] must reach the layout's full width, so the digit with no image still takes its
        // place.
        assertEquals(layout.getWidth(), bounds[2]);
    }

    /** The options menu is as wide as its longest label needs, so no label is cut. */
    @Test
    public void optionsMenuRowsHaveRoomForTheirLabels() throws Exception {
        AppRunner.start();
        AppRunner.home();
        // Key -7 opens the options overlay; the second press below closes it.
        AppRunner.key(-7);
        CommandMenu menu = ((MapScreen) AppRunner.view()).overlay;
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getRow(i) instanceof TextItem) {
                TextItem row = (TextItem) menu.getRow(i);
                assertTrue(row.getTextWidth(false) + " > " + row.getTextAreaWidth(false),
                        row.getTextWidth(false) <= row.getTextAreaWidth(false));
            }
        }
        AppRunner.key(-7);
        AppRunner.home();
    }
}
