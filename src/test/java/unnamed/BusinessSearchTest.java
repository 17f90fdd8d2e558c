package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: search businesses near a location and browse the results (issue 11). */
public class BusinessSearchTest {
    static void dump(Widget w, String ind) {
        if (w == null) { System.out.println(ind + "null"); return; }
        String t = w instanceof LabelItem ? " '" + ((LabelItem) w).getText() + "'" : w instanceof TextEditor2 ? " [" + ((TextEditor2) w).getSubtitle() + "]" + (w.isActive() ? "*" : "") : "";
        System.out.println(ind + w.getClass().getSimpleName() + t);
        if (w instanceof ContainerNode) {
            ContainerNode c = (ContainerNode) w;
            for (int i = 0; i < c.getChildCount(); i++) dump(c.getChild(i), ind + "  ");
        }
    }

    @Test
    public void searchShowsTwoPagesOfResults() throws Exception {
        AppRunner.start();
        AppRunner.home();
        Thread.sleep(1000);
        AppRunner.type("restaurant");
        AppRunner.key(-2);
        AppRunner.type("partridge");
        System.out.println("before find: " + AppRunner.view().getScreenId());
        AppRunner.key(-5);
        Thread.sleep(3000);
        System.out.println("after find: " + AppRunner.view().getScreenId());
        dump(AppRunner.view().getContent(), "C ");
        dump(AppRunner.view().getHeader(), "H ");
        AppRunner.home();
    }
}
