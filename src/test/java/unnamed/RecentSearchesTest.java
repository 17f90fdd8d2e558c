package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: Recent Searches and search-text suggestions (issue 17): viewed places listed newest first
 * and kept across an exit and a new start; earlier search texts and places offered while typing.
 */
public class RecentSearchesTest {

    private static String popup() {
        return AppRunner.view().hasPopup() ? AppRunner.text(AppRunner.view().getPopup()) : "";
    }

    /** From the main view: the menu tab, then "Recent Searches". */
    private static void openRecents() throws InterruptedException {
        // These helpers assume the main view is showing; openRecents() expects it.
        AppRunner.focusMenuEntry("Recent Searches");
        AppRunner.key(-5);
        Thread.sleep(500);
    }

    /** A new start: the stores read again as HistoryStore and SearchHistory read them at start-up. */
    private static void restart() throws Exception {
        // The later steps replace what the app holds in memory with what was stored, so the lists
        // below come from what was saved at exit.
        RecordStores.closeAll();
        Field stores = RecordStores.class.getDeclaredField("stores");
        stores.setAccessible(true);
        ((Object[]) stores.get(null))[8] = null;
        ((Object[]) stores.get(null))[14] = null;
        Field favorites = HistoryStore.class.getDeclaredField("recentPlaces");
        favorites.setAccessible(true);
        // With the static lists cleared, the next access cannot return the lists held in memory
        // from before.
        favorites.set(null, null);
        Field instance = SearchHistory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Constructor<HistoryStore> load = HistoryStore.class.getDeclaredConstructor();
        load.setAccessible(true);
        // The private constructor runs the start-up load of the recent places.
        load.newInstance();
    }

    @Test
    public void viewedPlacesAreKeptAtExitAndTheSearchTextIsSuggested() throws Exception {
        AppRunner.start();
        AppRunner.home();
        HistoryStore.clearRecentPlaces(); // as "Erase Recent Searches" does
        openRecents();
        assertTrue(popup(), popup().contains("No Recent Searches found"));
        AppRunner.key(-5);

        // Two places are viewed in turn, so the list can be checked for newest-first order after
        // the restart.
        BusinessSearchTest.search("house", "partridge");
        AppRunner.key(-5); // the first result's details
        Thread.sleep(500);
        AppRunner.key(-4); // the next result's details
        Thread.sleep(500);
        HistoryStore.getInstance().saveRecentPlaces(); // what AppStarter mode 4 saves at exit
        restart();

        openRecents();
        String list = AppRunner.text(AppRunner.view().getContent());
        assertEquals(800, AppRunner.view().getScreenId());
        // The place viewed last comes first, so its name starts the list.
        assertTrue(list, list.startsWith("Bean There Coffee House\n455 S Mathilda Ave\n")
                && list.indexOf("Saffron House\n815 W El Camino Real\n") > 0 && list.contains("1500 Partridge Ave"));
        AppRunner.key(-5);
        Thread.sleep(500);
        String detail = AppRunner.text(AppRunner.view().getContent());
        assertEquals(809, AppRunner.view().getScreenId());
        assertTrue(detail, detail.contains("(408) 555-0102\nMap\nGet Driving Directions\nSearch Nearby\n"));

        AppRunner.home();
        AppRunner.type("ho");
        LabelledView find = (LabelledView) AppRunner.focused();
        AppRunner.key(-2); // down onto the suggestion
        AppRunner.key(-5);
        // The earlier search text is offered while typing "ho" and replaces the typed text when
        // picked.
        assertEquals("House", find.getText());
        AppRunner.home();
    }

    /** A picked suggestion of the address form's City field is spread over City, State and ZIP. */
    @Test
    public void aPickedCitySuggestionFillsTheAddressForm() throws Exception {
        AppRunner.start();
        AppRunner.home();
        SearchEntry address = ServiceLocator.getItemFactory().createEntry();
        address.setCity("Cupertino");
        address.setState("CA");
        address.setZip("95014");
        PlaceResult recent = PlaceUtils.newAddressResult(address, false);
        HistoryStore.getInstance().addRecentPlace(recent);
        try {
            AppRunner.focus("or Choose Location");
            AppRunner.key(-5);
            Thread.sleep(500);
            AppRunner.focus("Address");
            AppRunner.key(-5);
            Thread.sleep(500);
            AppRunner.key(-2);
            AppRunner.type("cup");
            AppRunner.key(-2);
            AppRunner.key(-5);
            assertEquals("[Address=][City=Cupertino][State=CA][ZIP=95014]", fields(AppRunner.view().getContent()));
        } finally {
            // The added place is removed even on failure, so other tests don't find it among the
            // recent searches.
            HistoryStore.getRecentPlaces().removeElement(recent);
        }
        AppRunner.home();
    }

    private static String fields(Widget w) {
        // Depth-first walk. Only EditFields produce text, and children are read only from
        // ContainerNodes.
        String s = w instanceof EditField ? "[" + ((EditField) w).getTitle() + "=" + ((EditField) w).getText() + "]" : "";
        for (int i = 0; w instanceof ContainerNode && i < ((ContainerNode) w).getChildCount(); i++) {
            s += fields(((ContainerNode) w).getChild(i));
        }
        return s;
    }
}
