package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;

/**
 * Start-up plumbing of the job tests: the stand-in server on the JAD's port, then FenvoVelMidlet
 * inside MicroEmulator in this JVM (system class loader, record stores in memory), as the README
 * start command runs them. Keys go to the program's canvas as the device would send them.
 */
final class AppRunner {
    /**
     * Must match the port the JAD gives the program, or its requests miss the test server.
     */
    static final int PORT = 18080;
    private static boolean started;

    private AppRunner() {
    }

    /** Starts the server and the MIDlet once per JVM and waits for the main view (after registering). */
    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        // Set before anything runs, so a start that fails is not retried in this JVM; later calls
        // return at once.
        started = true;
        Thread server = new Thread(new Runnable() {
            public void run() {
                try {
                    StandInServer.main(new String[] {String.valueOf(PORT)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "stand-in-server");
        // A daemon thread, so the blocked server does not keep the JVM alive after the tests.
        server.setDaemon(true);
        server.start();
        // Gives the server time to bind before the MIDlet connects; nothing checks that it is
        // ready.
        Thread.sleep(300);
        // With the system class loader, the MIDlet's statics such as ScreenStack.current are the
        // ones the tests read.
        org.microemu.app.Main.main(new String[] {"--usesystemclassloader", "--rms", "memory",
            "--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320",
            "--propertiesjad", "src/main/jad/FenvoVel.jad", FenvoVelMidlet.class.getName()});
        waitFor(new Condition() {
            public boolean holds() {
                // Screen id 0 is the main view.
                return ScreenStack.current != null && ScreenStack.current.getActive() instanceof WidgetScreen
                    && view().getScreenId() == 0;
            }
        }, 20000);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** The view the canvas shows now. */
    static WidgetScreen view() {
        return (WidgetScreen) ScreenStack.current.getActive();
    }

    /**
     * Back to the main view, the way the start-up path reaches it (the root screen's refresh), once
     * painted: its first paint puts the focus on the Find field.
     */
    static void home() throws InterruptedException {
        // Kept so the wait needs a new screen object, not the one already showing id 0.
        final WidgetScreen old = view();
        ComponentFactory.getInstance().getUpdateCheckScreen().refresh();
        waitFor(new Condition() {
            public boolean holds() {
                return view() != old && view().getScreenId() == 0 && focused() instanceof DropDownList;
            }
        }, 10000);
    }

    /** Waits (up to 20 s) for the view with this id, with no popup over it. */
    static void waitForView(final int id) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return view().getScreenId() == id && !view().hasPopup();
            }
        }, 20000);
    }

    /** From the main view: its second tab (Map location, Start, End), as the right key reaches it. */
    static void secondTab() throws InterruptedException {
        home();
        ContainerNode tabs = (ContainerNode) find(TabContainer.class);
        // Right key at most 10 times; nothing fails here if tab 1 is never reached.
        for (int i = 0; i < 10 && tabs.getSelectedIndex() != 1; i++) {
            key(-4);
        }
    }

    /** From the main view: the menu tab, focused on the entry with this label. */
    static void focusMenuEntry(String label) throws InterruptedException {
        secondTab();
        // From the Fastest Route row, the right key enters the menu tab.
        focus("Fastest Route");
        key(-4);
        focus(label);
    }

    /** The location fields (Location, Start, End, Address ...) of the shown view, in order. */
    static java.util.Vector fields() {
        java.util.Vector found = new java.util.Vector();
        fields(view().getContent(), found);
        return found;
    }

    private static void fields(Widget w, java.util.Vector found) {
        if (w instanceof DropDownList) {
            found.addElement(w);
        }
        for (int i = 0; w instanceof ContainerNode && i < ((ContainerNode) w).getChildCount(); i++) {
            fields(((ContainerNode) w).getChild(i), found);
        }
    }

    /** Presses and releases a key on the program's canvas. */
    static void key(int keyCode) throws InterruptedException {
        // Keys are delivered on the test thread, straight to the canvas methods.
        AppCanvas canvas = ScreenStack.current.canvas;
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        // Gives the program time to handle the key before the next step.
        Thread.sleep(100);
    }

    /** Presses the keys one after another, 300 ms apart. */
    static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            key(code);
            Thread.sleep(300);
        }
    }

    /**
     * Types lower-case letters, digits and ". , @" into the focused text field by multi-tap, as on
     * a phone keypad. A letter on the key just used waits well past the 900 ms after which the
     * pending letter is committed, so a slow key delivery cannot merge the two.
     */
    static void type(String letters) throws InterruptedException {
        // The index in this array is the digit; a letter's position plus one is its tap count, so
        // 'c' is three taps of 2.
        String[] keys = {"0", ".,@1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
        int last = -1;
        for (int i = 0; i < letters.length(); i++) {
            for (int k = 0; k < keys.length; k++) {
                int taps = keys[k].indexOf(letters.charAt(i)) + 1;
                // A character on no key, an upper-case letter for one, is skipped without error.
                if (taps > 0) {
                    Thread.sleep(k == last ? 1400 : 0);
                    for (int t = 0; t < taps; t++) {
                        // The key code is the digit's char code, for example 50 for '2'.
                        key('0' + k);
                    }
                    last = k;
                }
            }
        }
        // Lets the last pending letter commit before the caller goes on.
        Thread.sleep(1000);
    }

    /** The first widget of the given class in the shown view, depth first. */
    static Widget find(Class type) {
        return find(view().getContent(), type);
    }

    private static Widget find(Widget w, Class type) {
        if (type.isInstance(w)) {
            return w;
        }
        if (w instanceof ContainerNode) {
            for (int i = 0; i < ((ContainerNode) w).getChildCount(); i++) {
                Widget found = find(((ContainerNode) w).getChild(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every String held by the widget and its children (labels, titles, texts), one per line. */
    static String text(Widget w) {
        StringBuilder out = new StringBuilder();
        // A missing widget yields an empty text.
        if (w == null) {
            return "";
        }
        // Walks up the superclasses so private fields declared there count too; static fields are
        // left out.
        for (Class c = w.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == String.class && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        Object v = f.get(w);
                        if (v != null) {
                            out.append(v).append('\n');
                        }
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        if (w instanceof ContainerNode) {
            for (int i = 0; i < ((ContainerNode) w).getChildCount(); i++) {
                out.append(text(((ContainerNode) w).getChild(i)));
            }
        }
        return out.toString();
    }

    private static final StringBuffer output = new StringBuffer();

    /**
     * What was printed to System.out since the first call (the stand-in server logs each request
     * there, one line per request).
     */
    static synchronized String output() {
        // The tee is installed on the first call, so anything printed before that is not captured.
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
        return output.toString();
    }

    private static final class Tee extends java.io.PrintStream {
        Tee(java.io.PrintStream out) {
            // Autoflush, so each line reaches the console as it is printed.
            super(out, true);
        }

        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            output.append(new String(b, off, len));
        }

        public void write(int b) {
            super.write(b);
            output.append((char) b);
        }
    }

    /** Opens the options menu (right soft key) and picks the entry with this label. */
    static void menu(String label) throws InterruptedException {
        key(-7);
        // Only works on a MapScreen; any other view throws a ClassCastException here.
        MapScreen screen = (MapScreen) view();
        for (int i = 0; !label.equals(screen.overlay.getSelectedCommand().getLabel()); i++) {
            // Gives up after 20 down presses.
            if (i == 20) {
                throw new AssertionError("no menu entry " + label);
            }
            key(-2);
        }
        key(-5);
    }

    /** The focused widget: the end of the selection chain of the shown view. */
    static Widget focused() {
        Widget w = view().getContent();
        // Follows selected children down to the leaf.
        while (w instanceof ContainerNode && ((ContainerNode) w).getSelectedChild() != null) {
            w = ((ContainerNode) w).getSelectedChild();
        }
        return w;
    }

    /** Moves the focus down (key by key, at most 20) to the row whose texts include this one. */
    static void focus(String label) throws InterruptedException {
        // At most 20 presses of the down key, then the check below fails with the current row's
        // text.
        for (int i = 0; i < 20 && text(focused()).indexOf(label) < 0; i++) {
            key(-2);
        }
        if (text(focused()).indexOf(label) < 0) {
            throw new AssertionError("no row " + label + " in view " + view().getScreenId() + ", at " + text(focused()));
        }
    }

    /**
     * The stand-in device has a GPS position (JSR-179 stand-in) unless a test set another before
     * the start: the program looks for the provider once, at start-up.
     */
    static {
        // The class initializer runs before start(), so a test that wants another position must
        // set both properties before it first touches AppRunner.
        if (System.getProperty("jsr179.lat") == null || System.getProperty("jsr179.lon") == null) {
            System.setProperty("jsr179.lat", "37.37501");
            System.setProperty("jsr179.lon", "-121.99770");
        }
    }
}
