package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: trip settings and preferences (views 900-903), kept in RouteSettings (record store 12). */
public class TripSettingsTest {

    private static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            AppRunner.key(code);
            Thread.sleep(300);
        }
    }

    private static void waitForView(final int id) throws InterruptedException {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.view().getScreenId() == id;
            }
        }, 5000);
    }

    /** Back on a fresh main view, once start-up (registration included) has shown it. */
    private static void home() throws InterruptedException {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.view().getScreenId() != 1;
            }
        }, 20000);
        AppRunner.home();
        Thread.sleep(500);
    }

    /** Main view: route tab, down to "or Choose Location", menu tab, Preferences. */
    private static void openPreferences() throws InterruptedException {
        home();
        keys(-4, -2, -4);
        AppRunner.focus("Preferences");
        keys(-5);
        waitForView(900);
    }

    /** The stored record of "preference" (store 12), read back as the next start reads it. */
    private static int stored(int key) {
        RecordStoreCache store = ServiceLocator.getLocationService().connect(RecordStores.getStoreName(12), 20, false);
        store.load();
        return store.getEntry(new Integer(key))[0];
    }

    private static void fields(Widget w, java.util.List<TextEditor2> found) {
        if (w instanceof DropDownList) {
            found.add((TextEditor2) w);
        } else if (w instanceof ContainerNode) {
            for (int i = 0; i < ((ContainerNode) w).getChildCount(); i++) {
                fields(((ContainerNode) w).getChild(i), found);
            }
        }
    }

    @Test
    public void changedRouteTypeAndAvoidFlagAreSavedAndSentWithTheNextRoute() throws Exception {
        AppRunner.start();
        AppRunner.output();
        openPreferences();
        keys(-5);                // Trip Settings
        waitForView(901);
        keys(-5);                // Route Type
        AppRunner.focus("Shortest");
        keys(-5);
        assertEquals(902, AppRunner.view().getScreenId());
        keys(-6);                // Save, offered after the change
        waitForView(901);
        AppRunner.focus("Avoid");
        keys(-5);
        AppRunner.focus("Toll Roads");
        keys(-5);
        assertEquals(903, AppRunner.view().getScreenId());
        keys(-6);                // Save
        waitForView(901);
        assertTrue(AppRunner.text(AppRunner.view().getContent()).contains("Shortest\nAvoid\nToll Roads\n"));
        assertEquals(2, stored(1));
        assertEquals(2, stored(2));

        // The route tab's Start / End, then GET: the route request carries mode 2, avoid 2.
        home();
        keys(-4);
        java.util.List<TextEditor2> fields = new java.util.ArrayList<TextEditor2>();
        fields(AppRunner.view().getContent(), fields); // Find's Location, Map's Location, Start, End
        fields.get(fields.size() - 2).setSubtitle("37.38,-122.08");
        fields.get(fields.size() - 1).setSubtitle("37.39,-122.03");
        final int mark = AppRunner.output().length();
        AppRunner.focus("Start");
        keys(-5);                // GET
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
        CacheRecord place = Services.getInstance().getStorage().createRecord();
        place.setResource(Services.getInstance().getGraphics().createEntry());
        HistoryStore.addHistory(place);
        int held = HistoryStore.getHistory().size();
        openPreferences();
        AppRunner.focus("Erase My Favorites");
        keys(-5);
        assertTrue(AppRunner.view().hasPopup());
        assertEquals(held, HistoryStore.getHistory().size());
        keys(-5);                // Confirm
        assertEquals(0, HistoryStore.getHistory().size());
        AppRunner.home();
    }
}
