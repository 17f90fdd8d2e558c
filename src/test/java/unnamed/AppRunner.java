package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;

/**
 * Start-up plumbing of the job tests: the stand-in server on the JAD's port, then FenvoVelMidlet
 * inside MicroEmulator in this JVM (system class loader, record stores in memory), as the README
 * start command runs them. Keys go to the program's canvas as the device would send them.
 */
final class AppRunner {
    static final int PORT = 18080;
    private static boolean started;

    private AppRunner() {
    }

    /** Starts the server and the MIDlet once per JVM and waits for the first real view. */
    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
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
        server.setDaemon(true);
        server.start();
        Thread.sleep(300);
        org.microemu.app.Main.main(new String[] {"--usesystemclassloader", "--rms", "memory",
            "--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320",
            "--propertiesjad", "src/main/jad/FenvoVel.jad", FenvoVelMidlet.class.getName()});
        waitFor(new Condition() {
            public boolean holds() {
                return ScreenStack.current != null && ScreenStack.current.peekLast() instanceof Drawable;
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
    static Drawable view() {
        return (Drawable) ScreenStack.current.peekLast();
    }

    /** Back to the main view, the way the start-up path reaches it (the root screen's refresh). */
    static void home() throws InterruptedException {
        ComponentFactory.getInstance().getRoot().refresh();
        waitFor(new Condition() {
            public boolean holds() {
                return view().getScreenId() == 0;
            }
        }, 10000);
    }

    /** Presses and releases a key on the program's canvas. */
    static void key(int keyCode) throws InterruptedException {
        GameCanvas canvas = ScreenStack.current.canvas;
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        Thread.sleep(100);
    }

    /** Types lower-case letters into the focused text field by multi-tap, as on a phone keypad. */
    static void type(String letters) throws InterruptedException {
        String[] keys = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
        int last = -1;
        for (int i = 0; i < letters.length(); i++) {
            for (int k = 0; k < keys.length; k++) {
                int taps = keys[k].indexOf(letters.charAt(i)) + 1;
                if (taps > 0) {
                    Thread.sleep(k == last ? 1000 : 0);
                    for (int t = 0; t < taps; t++) {
                        key('2' + k);
                    }
                    last = k;
                }
            }
        }
        Thread.sleep(1000);
    }
}
