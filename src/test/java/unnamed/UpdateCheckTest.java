package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: check for an update (issue 20). The update info comes in a reply's footer (record 113); a
 * start (LoadingScreen's known-user start, as AppStarter runs it) checks it, and so does Check for
 * Updates on the menu tab. The Upgrade command is not pressed: it ends the shared MIDlet.
 */
public class UpdateCheckTest {
    /** A start of the known user, as AppStarter mode 10 runs it; its log event reply brings the footer. */
    private static void restartWithOffer(final String build) throws Exception {
        // Offers version 1.0.0 with the given build in the next reply's footer.
        StandInServer.offerUpdate("1.0.0", build);
        ComponentFactory.getInstance().getLoadingScreen().runAction(1);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                DataNode record = Services.getInstance().getContextStore().getRecord(113);
                // Waits until record 113 holds the offered build, so the check below sees the new
                // offer.
                return record != null && build.equals(record.getChild(0).readString(5));
            }
        }, 10000);
        Thread.sleep(500);
    }

    /** Right on to the menu tab, down to Check for Updates, select. */
    private static void checkForUpdates() throws InterruptedException {
        // Id 303 is Check for Updates; the cap of 12 presses keeps a missing entry from looping
        // forever.
        for (int i = 0; i < 12 && AppRunner.view().findActions(1)[0].getId() != 303; i++) {
            AppRunner.key(AppRunner.view().findActions(0).length == 3 ? -2 : -4);
        }
        AppRunner.key(-5);
        Thread.sleep(300);
    }

    @Test
    public void newerBuildShowsTheUpdateViewSameBuildIsUpToDate() throws Exception {
        AppRunner.start();
        try {
            restartWithOffer("101");
            ComponentFactory.getInstance().getLoadingScreen().runAction(1);
            Thread.sleep(500);
            // Build 101 is newer than the running one, so the start shows view 3.
            assertEquals("update view at start", 3, AppRunner.view().getScreenId());
            String text = AppRunner.text(AppRunner.view().getContent());
            assertTrue(text, text.contains("Version: 1.0.0") && text.contains("Build: 101"));
            AppRunner.key(-6); // Later
            assertEquals(0, AppRunner.view().getScreenId());
            checkForUpdates();
            assertEquals("update view from the menu", 3, AppRunner.view().getScreenId());
            AppRunner.key(-6); // Back
            assertEquals(0, AppRunner.view().getScreenId());

            // Build 100 matches the running one, so the check gives an up-to-date notice.
            restartWithOffer("100");
            AppRunner.home();
            Thread.sleep(500);
            checkForUpdates();
            assertTrue(AppRunner.view().hasPopup());
            String notice = AppRunner.text(AppRunner.view().getPopup());
            assertTrue(notice, notice.contains("is currently up-to-date"));
            AppRunner.key(-5);
        } finally {
            // Cleared even on failure so later starts see no offer.
            StandInServer.offerUpdate(null, null);
        }
        AppRunner.home();
    }
}
