/*
 * Routes the canvas callbacks. While showingSplash is set, paint shows only the splash. Otherwise
 * paint, keyPressed, keyReleased and keyRepeated each read screens.getActive() and delegate only
 * when that entry is a MapScreen. Every callback catches any Throwable, so a failing screen or an
 * unset screens field leaves that frame or key without effect instead of throwing back into the
 * caller. The three HistoryEntry methods are not supported on this canvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws a splash image, or forwards painting and keys to a MapScreen on
 * top of the screen history.
 */
public final class AppCanvas extends Canvas implements HistoryEntry {
    /**
     * Must be assigned before the first non-splash paint or key event. Until then each callback
     * fails inside its try block and does nothing.
     */
    public ScreenHistory screens;

    public Image[] splashImages;

    /**
     * Starts false, so painting goes to the active screen until setShowingSplash(true) is called.
     */
    private boolean showingSplash;

    public AppCanvas() {
        super.setFullScreenMode(true);
    }


    public final void setShowingSplash(boolean flag) {
        this.showingSplash = flag;
        if (!showingSplash) {
            // Ending the splash also drops the image array, so splashImages must be assigned again
            // before the splash is turned back on.
            splashImages = null;
        }
    }


    protected final void paint(Graphics g) {
        try {
            if (showingSplash) {
                // The splash draws splashImages[0] centred. Any throwable, such as a missing image, is
                // swallowed and leaves the frame undrawn.
                g.drawImage(splashImages[0], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                HistoryEntry node = screens.getActive();
                if (node instanceof MapScreen) {
                    MapScreen screen = (MapScreen) node;
                    // When repaintEnabled is false the canvas draws nothing for that pass and
                    // keeps whatever the screen last held.
                    if (screen.repaintEnabled) {
                        screen.paint(g);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }


    protected final void keyPressed(int keyCode) {
        try {
            // The active entry is looked up on each event, so keys go to whichever screen is on
            // top at that moment. Non-MapScreen entries get no keys.
            HistoryEntry node = screens.getActive();
            if (node instanceof MapScreen) {
                MapScreen screen = (MapScreen) node;
                screen.keyPressed(keyCode);
            }
        } catch (Throwable e) {
        }
    }


    protected final void keyReleased(int keyCode) {
        try {
            HistoryEntry view = screens.getActive();
            if (view instanceof MapScreen) {
                MapScreen screen = (MapScreen) view;
                screen.keyReleased(keyCode);
            }
        } catch (Throwable e) {
        }
    }


    /**
     * MIDP only calls keyRepeated on devices that report repeat events, so screens cannot rely on
     * it.
     */
    protected final void keyRepeated(int keyCode) {
        try {
            HistoryEntry node = screens.getActive();
            if (node instanceof MapScreen) {
                MapScreen screen = (MapScreen) node;
                screen.keyRepeated(keyCode);
            }
        } catch (Throwable e) {
        }
    }


    /**
     * These HistoryEntry methods always throw a RuntimeException.
     */
    public final int getScreenId() {
        throw new RuntimeException("Not Supported");
    }


    public final InputHandler getDefaultHandler() {
        throw new RuntimeException("Not Supported");
    }


    public final void setDefaultHandler(InputHandler canvas) {
        throw new RuntimeException("Not Supported");
    }
}
