package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: trip settings and preferences (views 900-903), kept in RouteSettings (record store 12). */
public class TripSettingsTest {

    /** Back on a fresh main view, once painted. */
    private static void home() throws InterruptedException {
        AppRunner.home();
        // Half a second lets the fresh main view paint before keys arrive.
        Thread.sleep(500);
    }

    /** Main view: menu tab, Preferences. */
    private static void openPreferences() throws InterruptedException {
        AppRunner.focusMenuEntry("Preferences");
        AppRunner.key(-5);
        AppRunner.waitForView(900);
    }

    /** The stored record of "preference" (store 12), read back as the next start reads it. */
    private static int stored(int key) {
        RecordStoreCache store = ServiceLocator.getTransport().openStore(RecordStores.getStoreName(12), 20, false);
        store.load();
        return store.getEntry(new Integer(key))[0];
    }

    @Test
    public void changedRouteTypeAndAvoidFlagAreSavedAndSentWithTheNextRoute() throws Exception {
        AppRunner.start();
        AppRunner.output();
        openPreferences();
        AppRunner.keys(-5);                // Trip Settings
        AppRunner.waitForView(901);
        AppRunner.keys(-5);                // Route Type
        AppRunner.focus("Shortest");
        AppRunner.keys(-5);
        // Picking a route type leads to view 902, which offers Save.
        assertEquals(902, AppRunner.view().getScreenId());
        AppRunner.keys(-6);                // Save, offered after the change
        AppRunner.waitForView(901);
        AppRunner.focus("Avoid");
        AppRunner.keys(-5);
        AppRunner.focus("Toll Roads");
        AppRunner.keys(-5);
        assertEquals(903, AppRunner.view().getScreenId());
        AppRunner.keys(-6);                // Save
        AppRunner.waitForView(901);
        // The trip settings view lists the chosen values in this order.
        assertTrue(AppRunner.text(AppRunner.view().getContent()).contains("Shortest\nAvoid\nToll Roads\n"));
        // Key 1 holds the route type and key 2 the avoid flag; both are saved as 2.
        assertEquals(2, stored(1));
        assertEquals(2, stored(2));

        // The route tab's Start / End, then GET: the route request carries mode 2, avoid 2.
        home();
        AppRunner.keys(-4);
        java.util.Vector fields = AppRunner.fields(); // Find, Location, Map's Location, Start, End
        ((LabelledView) fields.elementAt(fields.size() - 2)).setText("37.38,-122.08");
        ((LabelledView) fields.elementAt(fields.size() - 1)).setText("37.39,-122.03");
        // Only log written after this mark is searched, so an earlier route request cannot match.
        final int mark = AppRunner.output().length();
        AppRunner.focus("Start");
        AppRunner.keys(-5);                // GET
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.output().indexOf("kind 34", mark) >= 0;
            }
        }, 10000);
        String log = AppRunner.output().substring(mark);
        assertTrue(log, log.contains("kind 34 route mode 2 avoid 2 "));
        AppRunner.home();
    }

    @Test
    public void eraseFavoritesEmptiesThemOnlyAfterConfirming() throws Exception {
        AppRunner.start();
        PlaceResult place = Services.getInstance().getPlaceResultFactory().createRecord();
        place.setAddress(Services.getInstance().getItemFactory().createEntry());
        HistoryStore.addFavoritePlace(place);
        int held = HistoryStore.getFavoritePlaces().size();
        openPreferences();
        AppRunner.focus("Erase My Favorites");
        AppRunner.keys(-5);
        assertTrue(AppRunner.view().hasPopup());
        // Nothing is erased while the confirm popup is up.
        assertEquals(held, HistoryStore.getFavoritePlaces().size());
        AppRunner.keys(-5);                // Confirm
        assertEquals(0, HistoryStore.getFavoritePlaces().size());
        AppRunner.home();
    }
}
