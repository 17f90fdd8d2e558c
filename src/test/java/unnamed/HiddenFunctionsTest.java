package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: the hidden service functions (issue 21). On the main view (focus on a menu row: a text
 * field takes the digit keys), # * 1 3 then 1 opens the server picker (view 4); OK saves the
 * typed host to record store 15 with the default ports; 4 opens the info list (view 5), also when
 * typed again at once. Keys more than 2 s apart do nothing.
 */
public class HiddenFunctionsTest {
    /**
     * Each character is sent as a key code.
     */
    private static void press(String keys) throws InterruptedException {
        for (int i = 0; i < keys.length(); i++) {
            AppRunner.key(keys.charAt(i));
        }
    }

    @Test
    public void serverPickerSavesTheTypedHostWithTheDefaultPorts() throws Exception {
        AppRunner.start();
        RecordStoreCache store = RecordStores.getStore(15);
        try {
            // The focus sits on a menu row, so the digits are not typed into a text field.
            AppRunner.focusMenuEntry("My Favorites");
            press("#*134");
            assertEquals("info list", 5, AppRunner.view().getScreenId());
            AppRunner.key(-6); // back, and the sequence again at once
            press("#*134");
            assertEquals("info list, the second time", 5, AppRunner.view().getScreenId());
            AppRunner.key(-6);
            press("#*");
            // 2.1 s is over the 2 s allowed between keys, so the sequence starts over.
            Thread.sleep(2100);
            press("131");
            // The main view, 0, is still shown.
            assertEquals("keys too far apart", 0, AppRunner.view().getScreenId());

            press("#*131");
            assertEquals("server picker", 4, AppRunner.view().getScreenId());
            // 24 clears empty any host of up to 24 characters.
            for (int i = 0; i < 24; i++) {
                AppRunner.key(-8); // clear
            }
            AppRunner.type("127.0.0.1");
            AppRunner.key(-5); // OK
            assertEquals(0, AppRunner.view().getScreenId());
            // Only the host was typed; both ports are the defaults.
            assertEquals("127.0.0.1:44003:44002", new String(store.getEntry(new Integer(0))));
        } finally {
            // Entry 0 is removed from the store's private cache through reflection, even when an
            // assertion fails.
            Field entries = RecordStoreCache.class.getDeclaredField("entries");
            entries.setAccessible(true);
            ((FifoCache) entries.get(store)).remove(new Integer(0));
        }
        AppRunner.home();
    }
}
