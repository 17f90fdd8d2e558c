package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: enter a location (issue 18) in a Location field: typed text looked up on the server, the
 * best matches picked from a list, and "Current Location" read from the device and turned into
 * an address.
 */
public class LocationEntryTest {
    /** The Map location field (third text field of the main view: Find, Location, Map location). */
    private static LabelledView mapField() throws InterruptedException {
        // The Map location field is on the second tab.
        AppRunner.secondTab();
        return (LabelledView) AppRunner.fields().elementAt(2);
    }

    @Test
    public void typedPlaceWithNoMatchIsRefusedWithSeveralIsPickedFromTheList() throws Exception {
        AppRunner.start();
        LabelledView field = mapField();
        // Set directly, without typing; SELECT then looks it up.
        field.setText("Nowhere Lane");
        AppRunner.key(-5);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                // Matches the whole message line, with its leading space and trailing newline.
                return AppRunner.text(AppRunner.view().getContent()).contains(" Location not found\n");
            }
        }, 10000);
        field.setText("Murphy Ave");
        AppRunner.key(-5);
        AppRunner.waitForView(103);
        String rows = AppRunner.text(AppRunner.view().getContent());
        assertTrue(rows, rows.contains("120 Murphy Ave") && rows.contains("150 Murphy Ave") && rows.contains("180 Murphy Ave"));
        // Down to the second row, 150 Murphy Ave.
        AppRunner.key(-2);
        AppRunner.key(-5);
        // Picking a row shows the map, view 10001, and fills the field.
        AppRunner.waitForView(10001);
        assertTrue(field.getText(), field.getText().indexOf("150 Murphy Ave") >= 0);
        AppRunner.home();
    }

    @Test
    public void currentLocationIsResolvedToAnAddress() throws Exception {
        AppRunner.start();
        int before = AppRunner.output().length();
        mapField();
        AppRunner.focus("or Choose Location");
        AppRunner.key(-5);
        AppRunner.waitForView(110);
        // Two moves down in menu 110 reach the entry that opens view 802.
        AppRunner.key(-2);
        AppRunner.key(-2);
        AppRunner.key(-5);
        AppRunner.waitForView(802);
        final LabelledView address = (LabelledView) AppRunner.find(DropDownList.class);
        try {
            address.setText("Current Location");
            AppRunner.key(-5);
            // Up to 15 s: the device's position is read and then turned into an address by the
            // server.
            AppRunner.waitFor(new AppRunner.Condition() {
                public boolean holds() {
                    return HistoryStore.getHomePlace() != null;
                }
            }, 15000);
            String log = AppRunner.output().substring(before);
            assertTrue(log, log.contains("kind 123 reverse 3737501,-12199770 -> 410 E Evelyn Ave"));
            assertEquals("410 E Evelyn Ave, Sunnyvale, CA 94086", address.getText());
        } finally {
            // Cleared and saved even when the test fails, so later tests start without a home
            // place.
            HistoryStore.setHomePlace(null);
            HistoryStore.saveHomePlace();
            AppRunner.home();
        }
    }
}
