package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: the main view's soft keys, Help, About and the Exit question (issue 10). The confirmed Exit
 * is not pressed here: it ends the MIDlet that the other tests share.
 */
public class MainScreenTest {
    /**
     * The About and Help checks assume only the main view is open, so that the single key(-5)
     * close leaves exactly one screen on the stack.
     */
    @Test
    public void softKeysOpenAboutHelpAndTheExitQuestion() throws Exception {
        AppRunner.start();
        AppRunner.home();
        Thread.sleep(500);

        AppRunner.menu("About");
        Thread.sleep(300);
        String about = AppRunner.text(AppRunner.view().getContent());
        assertTrue(about, about.contains("Version: 1.0.0") && about.contains("Build: 100"));
        AppRunner.key(-5);
        // Only the main view is left, so About was pushed as one screen and closed as one.
        assertEquals(1, ScreenStack.current.size());

        AppRunner.menu("Help");
        Thread.sleep(300);
        String help = AppRunner.text(AppRunner.view().getContent());
        assertTrue(help, help.contains("In \"Find\", enter a business name or category."));
        // Finding a ResizableTextItem shows the help text was laid out as markup rather than shown
        // as literal tags.
        assertNotNull("help drawn as markup, not raw tags", AppRunner.find(ResizableTextItem.class));
        AppRunner.key(-5);
        assertEquals(1, ScreenStack.current.size());

        // Exit asks first; Cancel closes the question, and the question works again afterwards.
        for (int i = 0; i < 2; i++) {
            // The loop runs twice so the question must open again after a Cancel and not stay in a
            // spent state.
            AppRunner.key(-6);
            Thread.sleep(300);
            assertTrue(AppRunner.view().hasPopup());
            String question = AppRunner.text(AppRunner.view().getPopup());
            assertTrue(question, question.contains("Do you really want to exit?") && question.contains("Confirm"));
            // Moves down off the first button so that the select below lands on Cancel; selecting
            // Confirm would end the MIDlet the other tests share.
            AppRunner.key(-2);
            AppRunner.key(-5);
            Thread.sleep(300);
            assertFalse("Cancel closes the exit question", AppRunner.view().hasPopup());
        }
        // Screen 0 is still showing, so Cancel neither exited nor left any other screen behind.
        assertEquals(0, AppRunner.view().getScreenId());
        AppRunner.home();
    }

    /** Clear over the "Reading GPS..." box cancels the read and leaves the main view, asking nothing. */
    @Test
    public void clearOverTheWaitBoxCancelsWithoutTheExitQuestion() throws Exception {
        AppRunner.start();
        AppRunner.home();
        final LocationSource gps = Services.getInstance().getLocationSource();
        String lat = System.getProperty("jsr179.lat");
        System.setProperty("jsr179.lat", "none"); // the device loses its fix
        gps.setTimeout(1000); // a held fix now counts for 10 s (ten reports)
        try {
            final LocationFix[] fix = new LocationFix[] {new SignalRecord()};
            // Waits until the held fix no longer counts: either no report is collected, or the
            // newest one is over 10 s old. Without this wait the search could use the old fix and
            // never show the wait box.
            AppRunner.waitFor(new AppRunner.Condition() {
                public boolean holds() {
                    return gps.collect(1, fix) == 0 || System.currentTimeMillis() - fix[0].getReceivedTime() > 10000;
                }
            }, 15000);
            AppRunner.type("pizza");
            ((LabelledView) AppRunner.fields().elementAt(1)).setText("Current Location");
            AppRunner.key(-5);
            AppRunner.waitFor(new AppRunner.Condition() {
                public boolean holds() {
                    return AppRunner.view().hasPopup();
                }
            }, 5000);
            String box = AppRunner.text(AppRunner.view().getPopup());
            assertTrue(box, box.contains("Reading GPS..."));
            AppRunner.key(-8); // Clear
            Thread.sleep(300);
            assertFalse("no exit question", AppRunner.view().hasPopup());
            assertEquals(0, AppRunner.view().getScreenId());
        } finally {
            // Both settings are shared with later tests, so they are put back even when an
            // assertion fails.
            System.setProperty("jsr179.lat", lat);
            gps.setTimeout(Globals.current.gpsInterval);
        }
        AppRunner.home();
    }
}
