package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: My Favorites (issue 16): favourites added with a name and an address resolved by the
 * server, deleted after the confirmation, kept in record store 7 across a restart.
 */
public class FavoritesTest {
    /**
     * With old null, any view with this id will do. Otherwise a new view is needed, since list 801
     * stays shown until the save ends.
     */
    static void waitForNew(final int id, final WidgetScreen old) throws InterruptedException {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.view() != old && AppRunner.view().getScreenId() == id;
            }
        }, 10000);
    }

    /** From the main view: the menu tab, then "My Favorites". */
    static void openFavorites() throws InterruptedException {
        AppRunner.focusMenuEntry("My Favorites");
        // Taken before the key press, so the wait needs a new list view.
        WidgetScreen main = AppRunner.view();
        AppRunner.key(-5);
        waitForNew(801, main);
    }

    /** "Add a Favorite" on the open list: name, address, OK; back on the list when saved. */
    static void add(String name, String address) throws InterruptedException {
        AppRunner.focus("Add a Favorite");
        AppRunner.key(-5);
        // Null is enough because form 804 is never the view already shown.
        waitForNew(804, null);
        AppRunner.type(name);
        AppRunner.key(-2);
        AppRunner.type(address);
        WidgetScreen form = AppRunner.view();
        AppRunner.key(-5);
        waitForNew(801, form);
    }

    private static String popup() {
        return AppRunner.view().hasPopup() ? AppRunner.text(AppRunner.view().getPopup()) : "";
    }

    @Test
    public void favouritesAreAddedDeletedAndKeptAcrossARestart() throws Exception {
        AppRunner.start();
        openFavorites();
        // The list is null when no favourites are loaded. Counting the existing ones lets the test
        // run with favourites already stored.
        int before = HistoryStore.getFavoritePlaces() == null ? 0 : HistoryStore.getFavoritePlaces().size();
        add("cafe", "partridge");
        add("deli", "pharmacy");
        String list = AppRunner.text(AppRunner.view().getContent());
        // The server resolves "partridge" to 1500 Partridge Ave and "pharmacy" to 410 E Evelyn
        // Ave.
        assertTrue(list, list.indexOf("1500 Partridge Ave") > 0 && list.indexOf("410 E Evelyn Ave") > 0);

        AppRunner.focus("Cafe");
        AppRunner.menu("Delete");
        assertTrue(popup(), popup().indexOf("Do you really want to delete this Favorite?") >= 0);
        WidgetScreen shown = AppRunner.view();
        AppRunner.key(-5);
        waitForNew(801, shown);

        // Restart: store 7 read again from the record store, as at start-up.
        RecordStores.closeAll();
        Field stores = RecordStores.class.getDeclaredField("stores");
        stores.setAccessible(true);
        ((Object[]) stores.get(null))[7] = null;
        Field history = HistoryStore.class.getDeclaredField("favoritePlaces");
        history.setAccessible(true);
        history.set(null, null);
        Constructor<HistoryStore> load = HistoryStore.class.getDeclaredConstructor();
        load.setAccessible(true);
        load.newInstance();
        // Two added, one deleted: before + 1.
        assertEquals(before + 1, HistoryStore.getFavoritePlaces().size());

        openFavorites();
        list = AppRunner.text(AppRunner.view().getContent());
        // Deli is back after the reload and the deleted Cafe is not.
        assertTrue(list, list.indexOf("Deli") > 0 && list.indexOf("Cafe") < 0);
        AppRunner.home();
    }

    @Test
    public void aBlankNameIsRefused() throws Exception {
        AppRunner.start();
        openFavorites();
        AppRunner.focus("Add a Favorite");
        AppRunner.key(-5);
        waitForNew(804, null);
        AppRunner.key(-2);
        AppRunner.type("partridge");
        AppRunner.key(-5);
        assertTrue(popup(), popup().indexOf("Please enter a name") >= 0);
        // The form stays open after the refusal.
        assertEquals(804, AppRunner.view().getScreenId());
        AppRunner.home();
    }
}
