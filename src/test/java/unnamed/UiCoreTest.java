package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Selection moves and layout of the toolkit's containers. */
public class UiCoreTest {

    /**
     * A preferred height of Integer.MAX_VALUE marks a flexible child for the linear layout.
     */
    private static Widget item(ObjectFactory factory, int height, boolean focusable) {
        Widget item = factory.createCountingItem("row", 80);
        item.setPreferredHeight(height);
        item.setFocusable(focusable);
        return item;
    }

    @Test
    public void selectionSkipsUnfocusableChildrenAndWrapsOnlyWhenAsked() throws Exception {
        AppRunner.start();
        ObjectFactory factory = ServiceLocator.getUiFactory();
        PopupPanel list = new PopupPanel(0, factory);
        list.addChild(item(factory, 10, true));
        list.addChild(item(factory, 10, false));
        list.addChild(item(factory, 10, true));
        list.setWrapping(false);
        // a list moves its selection only while it is the active one: the selected child of a
        // view's content
        ContainerNode content = factory.createScreen(99).getContent();
        content.addChild(list);
        content.setSelectedIndex(0);

        // The first move down selects child 0, the first focusable one.
        assertTrue(list.select(2, false));
        int first = list.getSelectedIndex();
        // The next skips unfocusable child 1 and lands on 2.
        assertTrue(list.select(2, false));
        assertEquals(2, list.getSelectedIndex());
        assertFalse("no wrap at the end", list.select(2, false));
        assertEquals(2, list.getSelectedIndex());
        // Direction 1 goes up, again skipping child 1.
        assertTrue(list.select(1, false));
        assertEquals(0, list.getSelectedIndex());
        assertEquals(0, first);

        list.setWrapping(true);
        assertTrue(list.select(1, false));
        assertEquals("wraps back to the last focusable child", 2, list.getSelectedIndex());
    }

    @Test
    public void linearLayoutStacksFixedChildrenAndGivesTheRestToTheFlexibleOne() throws Exception {
        AppRunner.start();
        ObjectFactory factory = ServiceLocator.getUiFactory();
        PopupPanel column = new PopupPanel(0, factory);
        Widget top = item(factory, 20, true);
        Widget middle = item(factory, Integer.MAX_VALUE, true);
        Widget bottom = item(factory, 30, true);
        column.addChild(top);
        column.addChild(middle);
        column.addChild(bottom);
        column.setWidth(100);
        column.setHeight(200);
        // 200 high with top 20 and bottom 30 fixed, so the middle gets 150.
        new LinearLayoutManager().layout(column);

        assertEquals(0, top.getOffsetY());
        assertEquals(top.getHeight(), middle.getOffsetY());
        assertEquals(middle.getOffsetY() + middle.getHeight(), bottom.getOffsetY());
        assertEquals("the flexible child takes the rest", 200, bottom.getOffsetY() + bottom.getHeight());
        assertEquals("no wider than the column", Math.min(bottom.getPreferredWidth(), 100), bottom.getWidth());
    }

    /** A key goes to the selected child's handler first; what it leaves reaches the screen's handler. */
    @Test
    public void keyReachesTheSelectedChildThenFallsBackToTheScreen() throws Exception {
        AppRunner.start();
        ObjectFactory factory = ServiceLocator.getUiFactory();
        MapScreen screen = (MapScreen) factory.createScreen(99);
        final StringBuffer seen = new StringBuffer();
        Widget row = item(factory, 10, true);
        row.setKeyHandler(new InputHandler() {
            public boolean accept(InputEvent event) {
                seen.append("row ").append(event.eventX).append(';');
                // Only '5' is taken; for any other key it returns false and the key goes on to the
                // screen.
                return event.eventX == '5';
            }
        });
        screen.getContent().addChild(row);
        screen.getContent().setSelectedIndex(0);
        screen.setDefaultHandler(new InputHandler() {
            public boolean accept(InputEvent event) {
                seen.append("screen ").append(event.eventX).append(';');
                return true;
            }
        });
        screen.keyPressed('5');
        // '5' is char 53: the row took it, so the screen's handler was never called.
        assertEquals("row 53;", seen.toString());
        seen.setLength(0);
        screen.keyPressed('6');
        // '6' is char 54: the row refuses it and the screen's default handler gets it.
        assertTrue(seen.toString(), seen.toString().startsWith("row 54;") && seen.toString().endsWith("screen 54;"));
    }

    @Test
    public void waitBoxDrawsItsHintLightOnItsBody() throws Exception {
        AppRunner.start();
        UiFactory factory = (UiFactory) ServiceLocator.getUiFactory();
        final ContainerNode box = (ContainerNode) factory.createWaitBox("Searching...", factory.getFont(8),
                PlaceUtils.getClearKeyHint(), factory.getFont(1));
        AppRunner.view().showPopup(box);
        // The hint, child 2, has a height only after a layout pass, so painting waits for it.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return box.getChild(2).getHeight() > 0;
            }
        }, 10000);
        ImageWrapper image = new ImageWrapper(box.getWidth(), box.getHeight());
        box.paint(image.getGraphics(), true);
        AppRunner.view().hidePopup();
        Widget hint = box.getChild(2);
        int[] pixels = new int[hint.getWidth() * hint.getHeight()];
        // Just the hint's rectangle, at its offset within the box's image.
        image.image.getRGB(pixels, 0, hint.getWidth(), hint.getOffsetX(), hint.getOffsetY(), hint.getWidth(),
                hint.getHeight());
        int light = 0;
        for (int p : pixels) {
            // Only fully white RGB counts as light.
            light += (p & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
        }
        assertTrue(light + " light pixels", light > 0);
    }

    /** Right commits the pending letter; the same key pressed again at once starts a new letter. */
    @Test
    public void sameKeyRightAfterACommitStartsANewLetter() throws Exception {
        AppRunner.start();
        AppRunner.home();
        EditField find = (EditField) AppRunner.find(EditField.class);
        find.clear();
        AppRunner.key('2');
        // Right (-4) commits 'A', so the next 2 starts a new 'a' instead of cycling to 'b'.
        AppRunner.key(-4);
        AppRunner.key('2');
        Thread.sleep(1500);
        assertEquals("Aa", find.getText());
        find.clear();
    }

    /** Previous and More Results go in once each, at the list's ends; rows come between them. */
    @Test
    public void resultLinksGoInOnceAndRowsBeforeMoreResults() throws Exception {
        AppRunner.start();
        UiFactory factory = (UiFactory) ServiceLocator.getUiFactory();
        MapSource panel = factory.createResultsList(new int[] {50, 70});
        Widget previous = panel.getPreviousLink();
        // A second call must not add another link.
        panel.getPreviousLink();
        Widget first = panel.addRow(new Widget[] {item(factory, 10, false), item(factory, 10, true)});
        Widget more = panel.getMoreLink();
        // A second call must not add another link.
        panel.getMoreLink();
        Widget second = panel.addRow(new Widget[] {item(factory, 10, false), item(factory, 10, true)});
        // Child 1 of the panel holds the rows.
        ContainerNode list = (ContainerNode) panel.getChild(1);
        // Previous, two rows and More: four children, each link once.
        assertEquals(4, list.getChildCount());
        assertSame(previous, list.getChild(0));
        assertSame(first, list.getChild(1));
        assertSame(second, list.getChild(2));
        assertSame(more, list.getChild(3));
    }

    /**
     * Off a screen: a container whose only child is hidden paints with no selection, and a field
     * takes suggestions without opening them.
     */
    @Test
    public void offScreenContainerAndFieldTakeAHiddenChildAndSuggestions() throws Exception {
        AppRunner.start();
        ObjectFactory factory = ServiceLocator.getUiFactory();
        PopupPanel list = new PopupPanel(0, factory);
        Widget row = item(factory, 10, true);
        list.addChild(row);
        list.setSelectedIndex(0);
        // Hidden after it was selected: painting must drop the selection to -1, as no visible
        // child is left.
        row.setVisible(false);
        list.setWidth(100);
        list.setHeight(20);
        list.paint(new ImageWrapper(100, 20).getGraphics(), true);
        assertEquals(-1, list.getSelectedIndex());

        ResultView field = ((UiFactory) factory).createDropDown("Find", "", 100, 2097152, 0, "", -1, 5);
        java.util.Vector suggestions = new java.util.Vector();
        suggestions.addElement("Sunnyvale");
        // The field is on no screen; this must simply not throw.
        field.add(suggestions);
    }

    /**
     * Down past the last focusable child, then a check of the focus: the content's end comes back
     * to the bottom, not below it.
     */
    @Test
    public void scrolledPastTheEndTheContentComesBackToTheBottom() throws Exception {
        AppRunner.start();
        ObjectFactory factory = ServiceLocator.getUiFactory();
        ScrollableItem box = factory.createScrollContainer(-1);
        box.addChild(item(factory, 10, true));
        for (int i = 0; i < 3; i++) {
            box.addChild(item(factory, 10, false));
        }
        box.setWrapping(false);
        ContainerNode content = factory.createScreen(99).getContent();
        content.addChild(box);
        content.setSelectedIndex(0);
        box.setWidth(100);
        box.setHeight(30);
        box.setSelectedIndex(0);
        for (int i = 0; i < 5; i++) {
            // Five moves down with only child 0 focusable push the scroll past the end.
            box.handleEvent(factory.createEvent(2, -2, -4, null));
        }
        // Selecting child 0 again runs the focus check that pulls the content back.
        box.setSelectedIndex(0);
        // Four rows of 10 give content 40 in a box of 30, so the shift should settle at -10.
        assertEquals("content end at the bottom", box.getHeight(), box.getContentHeight() + box.getScrollShift());
    }
}
