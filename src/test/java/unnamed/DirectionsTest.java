package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Job: directions between two places (issue 14): form 300, route summary 301, step map. */
public class DirectionsTest {

    @Test
    public void routeBetweenTwoTypedPlacesThenReverseAndEmptyForm() throws Exception {
        AppRunner.start();
        AppRunner.home();
        Thread.sleep(500);
        // Only output after this offset is searched, so log lines from earlier steps can't match.
        int mark = AppRunner.output().length();

        // Route tab: Start "partridge", End "fremont" (one place each in the stand-in), GET.
        AppRunner.keys(-4, -2, -2);
        AppRunner.type("partridge");
        AppRunner.keys(-2, -2);
        AppRunner.type("fremont");
        AppRunner.keys(-5);
        AppRunner.waitForView(301);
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
        AppRunner.waitForView(300);
        Vector swapped = AppRunner.fields();
        String start = ((LabelledView) swapped.elementAt(0)).getText();
        String end = ((LabelledView) swapped.elementAt(1)).getText();
        assertTrue(start + " / " + end, start.contains("890 E Fremont Ave") && end.contains("1500 Partridge Ave"));
        // A new mark, so only the reversed route's log line can match.
        mark = AppRunner.output().length();
        AppRunner.keys(-5);
        AppRunner.waitForView(301);
        log = AppRunner.output().substring(mark);
        // The same two points with origin and destination swapped.
        assertTrue(log, log.contains("3735210,-12201290 -> 3736200,-12204100, 2 steps, "));

        // Edit Locations, Clear All Fields (confirmed): both fields empty.
        AppRunner.menu("Edit Locations");
        AppRunner.waitForView(300);
        AppRunner.menu("Clear All Fields");
        // Confirms the clear.
        AppRunner.keys(-5);
        Vector cleared = AppRunner.fields();
        assertEquals("", ((LabelledView) cleared.elementAt(0)).getText());
        assertEquals("", ((LabelledView) cleared.elementAt(1)).getText());
        // Reverse with both empty is refused; GET with an empty Start asks for a location.
        AppRunner.keys(-1, -5);
        assertTrue(AppRunner.view().hasPopup());
        String popup = AppRunner.text(AppRunner.view().getPopup());
        assertTrue(popup, popup.contains("Start and End addresses are empty"));
        // OK closes the popup; then GET is pressed with Start still empty.
        AppRunner.keys(-5, -2, -5);
        String form = AppRunner.text(AppRunner.view().getContent());
        assertTrue(form, form.contains(" Please enter a location"));
        // The form stays open because no route was asked for.
        assertEquals(300, AppRunner.view().getScreenId());

        // Back on the summary, a step opens the route-step map.
        AppRunner.keys(-6);
        AppRunner.waitForView(301);
        // Selecting a step on the summary opens its map, view 10001.
        AppRunner.keys(-5);
        AppRunner.waitForView(10001);
        AppRunner.home();
    }

    @Test
    public void routeFromCurrentLocationOnTheMainView() throws Exception {
        AppRunner.start();
        AppRunner.secondTab();
        // The fields are set directly, without typing, in the order listed here.
        Vector fields = AppRunner.fields(); // Find, Location, Map's Location, Start, End
        ((LabelledView) fields.elementAt(3)).setText("Current Location");
        ((LabelledView) fields.elementAt(4)).setText("sunnyvale");
        int mark = AppRunner.output().length();
        AppRunner.focus("Start");
        AppRunner.keys(-5);                // GET: the device's position, then the route from it
        AppRunner.waitForView(301);
        String log = AppRunner.output().substring(mark);
        // The route starts from the device's position, the same point LocationEntryTest turns into
        // an address.
        assertTrue(log, log.contains("kind 34 route ") && log.contains(" 3737501,-12199770 -> "));
        AppRunner.home();
    }
}
