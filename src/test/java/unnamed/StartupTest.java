package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the program starts, registers on its first run and shows the main view. */
public class StartupTest {
    @Test
    public void firstRunRegistersAndShowsTheMainView() throws Exception {
        AppRunner.start();
        // Reads back what registration stored; null or three characters or fewer fails.
        String user = Services.getInstance().getContextStore().getString((byte) 1, (byte) 0);
        assertNotNull("registered user id stored", user);
        assertTrue(user, user.length() > 3);
        // Screen id 0 is the main view.
        assertEquals(0, AppRunner.view().getScreenId());
    }
}
