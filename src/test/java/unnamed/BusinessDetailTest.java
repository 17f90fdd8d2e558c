package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Job: a business's details from the results, previous/next, call, add to favourites (issue 12).
 * "coffee" matches three places of the stand-in's file: Bean There Coffee House, Murphy Street
 * Coffee, Castro Coffee Roasters, nearest first.
 */
public class BusinessDetailTest {

    /**
     * The steps share state: the favourite and recent places saved here are read back later in
     * this method, so their order matters.
     */
    @Test
    public void detailsMoveToTheNextResultCallAndBecomeAFavourite() throws Exception {
        BusinessSearchTest.search("coffee", "partridge");
        AppRunner.key(-5); // SELECT on the first row
        assertEquals("[Bean There Coffee, House]", header().toString());
        // The first result has no previous one, so the details box hides its left arrow.
        assertFalse("no previous of the first", ((MessageBox2) AppRunner.find(MessageBox2.class)).showLeftArrow);
        AppRunner.key(-4); // next
        // Read after the key press, so this is the second result's details.
        String detail = AppRunner.text(AppRunner.view().getContent());
        assertEquals("[Murphy Street Coffee]", header().toString());
        assertTrue(detail, detail.startsWith("1.2mi\n120 Murphy Ave\nSunnyvale, CA 94086\n(408) 555-0101\n"));
        assertTrue(detail, detail.contains("\nMon-Fri 6am-6pm\nSat-Sun 7am-5pm\n"));
        assertTrue(detail, detail.contains("\nEspresso bar with pastries and free Wi-Fi.\n"));
        // 90 stands for 4.5 stars, so the rating counts twenty per star.
        assertEquals(90, field(AppRunner.find(StarRatingItem.class), "rating")); // 4.5 stars

        AppRunner.key(-5); // CALL on the phone line
        // The call shows only in the runner's output and can come after the key returns, so this
        // polls for up to 5 s.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.output().contains("handle the following URL: tel:4085550101\n");
            }
        }, 5000);

        AppRunner.menu("Add to Favorites");
        assertEquals("Murphy Street Coffee|120 Murphy Ave, Sunnyvale, CA 94086|4085550101|", fields(AppRunner.view().getContent()));
        AppRunner.key(-5); // Ok; back on the details once saved
        // Waits for a view 201 other than the one shown right after OK, so the details must be
        // shown again.
        FavoritesTest.waitForNew(201, AppRunner.view());
        assertTrue(names(HistoryStore.getFavoritePlaces()).startsWith("Murphy Street Coffee|")); // My Favorites
        // Viewing details records the place in Recent Searches, newest first, so the second place
        // viewed leads.
        assertTrue(names(HistoryStore.getRecentPlaces()).startsWith("Murphy Street Coffee|Bean There Coffee House|"));

        AppRunner.key(-6); // back to the results, then the third one's details from Map All
        AppRunner.menu("Map All");
        // With null, any view 10001 will do.
        FavoritesTest.waitForNew(10001, null);
        // '3' then '#' lead to the third result's details, as the header check below shows.
        AppRunner.key('3');
        AppRunner.key('#');
        assertEquals("[Castro Coffee Roasters]", header().toString());
        // The last result hides the right arrow.
        assertFalse("no next of the last", ((MessageBox2) AppRunner.find(MessageBox2.class)).showRightArrow);
        assertTrue(names(HistoryStore.getRecentPlaces()).startsWith("Castro Coffee Roasters|"));
        AppRunner.home();
    }

    /** The wrapped title lines of the shown details. */
    private static Object header() throws Exception {
        return field(AppRunner.find(MessageBox2.class), "lines");
    }

    /**
     * getDeclaredField sees only fields declared on the exact class, not inherited ones.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The texts of the form's fields, each followed by '|'. */
    private static String fields(Widget w) {
        // Walks depth first, so the texts come in the form's order. A labelled container gives its
        // own text before its children's.
        String out = w instanceof LabelledView ? ((LabelledView) w).getText() + "|" : "";
        for (int i = 0; w instanceof ContainerNode && i < ((ContainerNode) w).getChildCount(); i++) {
            out += fields(((ContainerNode) w).getChild(i));
        }
        return out;
    }

    /** The names of these places (Recent Searches or My Favorites, newest first), each followed by '|'. */
    static String names(Vector places) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < places.size(); i++) {
            out.append(((PlaceResult) places.elementAt(i)).getName()).append('|');
        }
        return out.toString();
    }
}
