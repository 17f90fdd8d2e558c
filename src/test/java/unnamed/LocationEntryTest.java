package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Job: enter a location (issue 18) in a Location field: typed text looked up on the server, the
 * best matches picked from a list, and "Current Location" read from the device and turned into
 * an address.
 */
public class LocationEntryTest {
    private static void collect(Widget w, Vector fields) {
        if (w instanceof DropDownList) {
            fields.addElement(w);
        }
        if (w instanceof ContainerNode) {
            for (int i = 0; i < ((ContainerNode) w).getChildCount(); i++) {
                collect(((ContainerNode) w).getChild(i), fields);
            }
        }
    }

    /** The Map location field (third text field of the main view: Find, Location, Map location). */
    private static LabelledView mapField() throws InterruptedException {
        waitForView(0);
        AppRunner.home();
        ContainerNode tabs = (ContainerNode) AppRunner.find(TabContainer.class);
        for (int i = 0; i < 3 && tabs.getSelectedIndex() != 1; i++) {
            AppRunner.key(-4);
        }
        Vector fields = new Vector();
        collect(AppRunner.view().getContent(), fields);
        return (LabelledView) fields.elementAt(2);
    }

    private static String focusedText() {
        Widget w = AppRunner.view().getContent();
        while (w instanceof ContainerNode && ((ContainerNode) w).getSelectedChild() != null) {
            w = ((ContainerNode) w).getSelectedChild();
        }
        return w instanceof LabelItem ? ((LabelItem) w).getText() : null;
    }

    private static void waitForView(final int id) throws InterruptedException {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.view().getScreenId() == id;
            }
        }, 20000);
    }

    @Test
    public void typedPlaceWithNoMatchIsRefusedWithSeveralIsPickedFromTheList() throws Exception {
        AppRunner.start();
        LabelledView field = mapField();
        field.setSubtitle("Nowhere Lane");
        AppRunner.key(-5);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.text(AppRunner.view().getContent()).contains(" Location not found\n");
            }
        }, 10000);
        field.setSubtitle("Murphy Ave");
        AppRunner.key(-5);
        waitForView(103);
        String rows = AppRunner.text(AppRunner.view().getContent());
        assertTrue(rows, rows.contains("120 Murphy Ave") && rows.contains("150 Murphy Ave") && rows.contains("180 Murphy Ave"));
        AppRunner.key(-2);
        AppRunner.key(-5);
        waitForView(10001);
        assertTrue(field.getSubtitle(), field.getSubtitle().indexOf("150 Murphy Ave") >= 0);
        AppRunner.home();
    }

    @Test
    public void currentLocationIsResolvedToAnAddress() throws Exception {
        AppRunner.start();
        int before = AppRunner.output().length();
        mapField();
        for (int i = 0; i < 5 && !"or Choose Location".equals(focusedText()); i++) {
            AppRunner.key(-2);
        }
        AppRunner.key(-5);
        waitForView(110);
        AppRunner.key(-2);
        AppRunner.key(-2);
        AppRunner.key(-5);
        waitForView(802);
        final LabelledView address = (LabelledView) AppRunner.find(DropDownList.class);
        try {
            address.setSubtitle("Current Location");
            AppRunner.key(-5);
            AppRunner.waitFor(new AppRunner.Condition() {
                public boolean holds() {
                    return HistoryStore.getHomePage() != null;
                }
            }, 15000);
            String log = AppRunner.output().substring(before);
            assertTrue(log, log.contains("kind 123 reverse 3737501,-12199770 -> 410 E Evelyn Ave"));
            assertEquals("410 E Evelyn Ave, Sunnyvale, CA 94086", address.getSubtitle());
        } finally {
            HistoryStore.setHomePage(null);
            HistoryStore.saveHomePage();
            AppRunner.home();
        }
    }
}
