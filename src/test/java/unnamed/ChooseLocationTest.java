package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * Job: choose a location from a list (issue 19): "or Choose Location" in the Find view's Location
 * field opens menu 110, and the place chosen there fills that field.
 */
public class ChooseLocationTest {
    /** From the main view's Find tab: "or Choose Location" under Location, then the menu entry. */
    private static void choose(String entry, int view) throws InterruptedException {
        AppRunner.home();
        AppRunner.focus("or Choose Location");
        AppRunner.key(-5);
        AppRunner.waitForView(110);
        AppRunner.focus(entry);
        AppRunner.key(-5);
        AppRunner.waitForView(view);
    }

    /** The text of the Location field (the second text field of the main view). */
    private static String location() {
        // Gives null when fewer than two text fields are shown, so a check fails on the value
        // rather than throwing.
        Vector fields = AppRunner.fields();
        return fields.size() > 1 ? ((LabelledView) fields.elementAt(1)).getText() : null;
    }

    /** The Location field once it shows this text. */
    private static void assertField(final String expected) throws InterruptedException {
        // waitFor throws AssertionError on timeout. Asserting again gives a message with the
        // expected and actual text.
        try {
            AppRunner.waitFor(new AppRunner.Condition() {
                public boolean holds() {
                    return expected.equals(location());
                }
            }, 10000);
        } catch (AssertionError timedOut) {
            assertEquals(expected, location());
        }
    }

    @Test
    public void aFavouriteAndAnAddressFromTheFormFillTheField() throws Exception {
        AppRunner.start();
        SearchEntry address = ServiceLocator.getItemFactory().createEntry();
        address.setStreet("1500 Partridge Ave");
        address.setCity("Sunnyvale");
        address.setState("CA");
        address.setZip("94087");
        PlaceResult favourite = PlaceUtils.newAddressResult(address, false);
        favourite.setName("Corner Spot");
        // Stored directly, before the views are opened. The finally block removes it so other
        // tests don't see it.
        HistoryStore.addFavoritePlace(favourite);
        try {
            choose("My Favorites", 801);
            AppRunner.focus("Corner Spot");
            AppRunner.key(-5);
            // The chosen favourite's name appears upper-cased, ahead of its address.
            assertField("CORNER SPOT - 1500 Partridge Ave, Sunnyvale, CA 94087");
        } finally {
            HistoryStore.removeFavoriteAt(HistoryStore.getFavoritePlaces().indexOf(favourite));
        }

        choose("Address", 100);
        Vector form = AppRunner.fields();
        ((LabelledView) form.elementAt(0)).setText("Murphy");
        ((LabelledView) form.elementAt(1)).setText("Sunnyvale");
        AppRunner.key(-5);
        // 103 lists the addresses that matched.
        AppRunner.waitForView(103);
        AppRunner.focus("150 Murphy Ave");
        AppRunner.key(-5);
        // The match's name comes first, upper-cased, as for a favourite.
        assertField("MURPHY AVENUE GRILL - 150 Murphy Ave, Sunnyvale, CA 94086");
        AppRunner.home();
    }

    /** An airport row of the list pushed at registration (record 151) is read back into an address. */
    @Test
    public void anAirportFromTheListFillsTheField() throws Exception {
        AppRunner.start();
        choose("Airport", 102);
        AppRunner.focus("SJC - ");
        AppRunner.key(-5);
        assertField("SJC - San Jose International Airport, San Jose, CA 95110");
        AppRunner.home();
    }
}
