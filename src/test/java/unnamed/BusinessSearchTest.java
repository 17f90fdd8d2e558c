package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: search businesses near a location and browse the results. "restaurant" matches ten places
 * of the stand-in's file, so the results come in two pages of 9 and 1.
 */
public class BusinessSearchTest {

    /**
     * Ten matches at nine per page make two pages: results 1-9, then 10-10.
     */
    @Test
    public void searchPagesSortsAndMapsTheResults() throws Exception {
        search("restaurant", "partridge");
        String page = AppRunner.text(AppRunner.view().getContent());
        assertTrue(page, page.contains("Results 1-9\n"));
        assertTrue(page, page.contains("\nmi\n"));
        // The last child is the "More Results" row, not a result.
        assertEquals(9, rows().getChildCount() - 1); // nine rows, then "More Results"
        assertTrue(page, page.indexOf("0.7\nSaffron House\n815 W El Camino Real\n") > 0);
        // The search text is kept and found again by its prefix "rest", capitalised.
        assertTrue("kept in the search-text history", SearchHistory.getInstance().search("rest").contains("Restaurant"));

        // Nine moves down take the focus past the nine rows onto "More Results".
        for (int i = 0; i < 9; i++) {
            AppRunner.key(-2);
        }
        AppRunner.key(-5); // More Results: the tenth is asked from the server
        waitForText("Results 10-10");
        // "start 9" is the zero-based offset of the tenth result.
        assertTrue(AppRunner.output().contains("business search 'restaurant' near 'Partridge' start 9 sort 1"));
        assertTrue(AppRunner.text(rows()).contains("Previous Results\n3.0\nSakura Sushi\n"));

        // Splitting on "kind 60 " gives the number of such requests plus one. Equal counts before
        // and after show that no request went out.
        int requests = AppRunner.output().split("kind 60 ").length;
        AppRunner.key(-1);
        AppRunner.key(-5); // Previous Results: page 1 again, held by the client
        waitForText("Results 1-9");
        assertEquals(requests, AppRunner.output().split("kind 60 ").length);

        AppRunner.menu("Sort by Rating");
        // The new order comes from the server, so this polls until Taqueria del Sol moves ahead of
        // Olive Tree.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                String rows = AppRunner.text(rows());
                return rows.indexOf("Taqueria del Sol") < rows.indexOf("Olive Tree");
            }
        }, 5000);
        String byRating = AppRunner.text(rows());
        assertTrue(byRating, byRating.startsWith("0.7\nSaffron House\n"));
        // After a sort, results start again from the first page, at offset 0.
        assertTrue(AppRunner.output().contains("business search 'restaurant' near 'Partridge' start 0 sort 2"));

        AppRunner.menu("Map All");
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.view().getScreenId() == 10001;
            }
        }, 5000);
        // Returns to the main view so the next test starts from there.
        AppRunner.home();
    }

    /** From a business's Search Nearby: a blank Find, then a blank location, then no match. */
    @Test
    public void searchNearbyChecksItsFields() throws Exception {
        search("thai", "partridge");
        AppRunner.key(-5);
        focus("Search Nearby");
        AppRunner.key(-5);
        // 202 is the Search Nearby form opened from the details.
        assertEquals(202, AppRunner.view().getScreenId());
        AppRunner.key(-5); // FIND
        assertEquals("Please enter Business or Category name.", popupText());
        AppRunner.key(-5);

        AppRunner.menu("Clear All Fields");
        AppRunner.key(-5);
        AppRunner.key(-1);
        AppRunner.type("zzz");
        AppRunner.key(-5); // FIND
        assertTrue(AppRunner.text(AppRunner.view().getContent()).contains(" Please enter a location"));
        AppRunner.key(-2);
        AppRunner.type("partridge");
        AppRunner.key(-5); // FIND
        // Gives the lookup time to answer before the popup is read.
        Thread.sleep(1500);
        assertEquals("No matches found for your search criteria", popupText());
        AppRunner.key(-5);
        AppRunner.home();
    }

    /** Types a search on the main view and waits for its results (a word not searched before). */
    static void search(String what, String where) throws Exception {
        AppRunner.start();
        AppRunner.output();
        AppRunner.home();
        // Lets the main view settle before typing into its Find field.
        Thread.sleep(1000);
        AppRunner.type(what);
        // Moves down from Find to the Location field.
        AppRunner.key(-2);
        AppRunner.type(where);
        AppRunner.key(-5);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                // 200 is the results view.
                return AppRunner.view().getScreenId() == 200;
            }
        }, 5000);
    }

    /** The result rows of the shown results view. */
    static ContainerNode rows() {
        // The rows are child 1 of the results panel.
        return (ContainerNode) ((ContainerNode) AppRunner.find(ResultsListPanel.class)).getChild(1);
    }

    static void waitForText(final String text) throws InterruptedException {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                // The trailing newline makes the whole line match, so "Results 1-1" would not
                // match "Results 1-10".
                return AppRunner.text(AppRunner.view().getContent()).contains(text + "\n");
            }
        }, 5000);
    }

    static String popupText() {
        return AppRunner.text(((MapScreen) AppRunner.view()).getPopup()).trim();
    }

    /** Moves the focus down to the item showing this label. */
    static void focus(String label) throws InterruptedException {
        // Stops after 20 moves even if the label never takes the focus; the caller's later checks
        // then fail.
        for (int i = 0; i < 20 && !label.equals(active(AppRunner.view().getContent())); i++) {
            AppRunner.key(-2);
        }
    }

    private static String active(Widget w) {
        // Returns the first active label in depth-first order, or null if there is none.
        if (w instanceof LabelItem && w.isActive()) {
            return ((LabelItem) w).getText();
        }
        if (w instanceof ContainerNode) {
            for (int i = 0; i < ((ContainerNode) w).getChildCount(); i++) {
                String found = active(((ContainerNode) w).getChild(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
