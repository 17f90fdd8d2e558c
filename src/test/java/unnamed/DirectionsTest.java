package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job: directions between two places (issue 14): form 300, route summary 301, step map. */
public class DirectionsTest {

    private static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            AppRunner.key(code);
            Thread.sleep(300);
        }
    }

    private static void waitForView(final int id) throws InterruptedException {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return AppRunner.view().getScreenId() == id && !AppRunner.view().hasPopup();
            }
        }, 20000);
    }

    /** The texts of the view's Location / Start / End fields, in order. */
    private static List<String> fields() {
        List<String> found = new ArrayList<String>();
        fields(AppRunner.view().getContent(), found);
        return found;
    }

    private static void fields(Widget w, List<String> found) {
        if (w instanceof DropDownList) {
            found.add(((TextEditor2) w).getSubtitle());
        } else if (w instanceof ContainerNode) {
            for (int i = 0; i < ((ContainerNode) w).getChildCount(); i++) {
                fields(((ContainerNode) w).getChild(i), found);
            }
        }
    }

    @Test
    public void routeBetweenTwoTypedPlacesThenReverseAndEmptyForm() throws Exception {
        AppRunner.start();
        waitForView(0);
        AppRunner.home();
        Thread.sleep(500);
        int mark = AppRunner.output().length();

        // Route tab: Start "partridge", End "fremont" (one place each in the stand-in), GET.
        keys(-4, -2, -2);
        AppRunner.type("partridge");
        keys(-2, -2);
        AppRunner.type("fremont");
        keys(-5);
        waitForView(301);
        String log = AppRunner.output().substring(mark);
        // origin 1500 Partridge Ave -> destination 890 E Fremont Ave: south, then a left turn east
        assertTrue(log, log.contains("3736200,-12204100 -> 3735210,-12201290, 2 steps, 3224 units, 267 s"));
        String steps = AppRunner.text(AppRunner.view().getContent());
        assertTrue(steps, steps.contains("<bold>1. </bold><bold>Start at: </bold><br>1500 Partridge Ave"));
        assertTrue(steps, steps.contains("<bold>2. </bold>Turn <bold>Left</bold> at <br>E Fremont Ave"));
        assertTrue(steps, steps.contains("<bold>3. </bold><bold>Arrive at: </bold><br>890 E Fremont Ave"));
        assertTrue("3224 units = 3.59 km = 2.2 mi, 267 s = 4 min: " + steps, steps.contains("2.2mi : 04m"));

        // Reverse Trip: the form with Start and End swapped; GET routes the other way.
        AppRunner.menu("Reverse Trip");
        waitForView(300);
        List<String> swapped = fields();
        assertTrue(swapped.toString(), swapped.get(0).contains("890 E Fremont Ave") && swapped.get(1).contains("1500 Partridge Ave"));
        mark = AppRunner.output().length();
        keys(-5);
        waitForView(301);
        log = AppRunner.output().substring(mark);
        assertTrue(log, log.contains("3735210,-12201290 -> 3736200,-12204100, 2 steps, "));

        // Edit Locations, Clear All Fields (confirmed): both fields empty.
        AppRunner.menu("Edit Locations");
        waitForView(300);
        AppRunner.menu("Clear All Fields");
        keys(-5);
        assertEquals("[, ]", fields().toString());
        // Reverse with both empty is refused; GET with an empty Start asks for a location.
        keys(-1, -5);
        assertTrue(AppRunner.view().hasPopup());
        String popup = AppRunner.text(AppRunner.view().getPopup());
        assertTrue(popup, popup.contains("Start and End addresses are empty"));
        keys(-5, -2, -5);
        String form = AppRunner.text(AppRunner.view().getContent());
        assertTrue(form, form.contains(" Please enter a location"));
        assertEquals(300, AppRunner.view().getScreenId());

        // Back on the summary, a step opens the route-step map.
        keys(-6);
        waitForView(301);
        keys(-5);
        waitForView(10001);
        AppRunner.home();
    }
}
