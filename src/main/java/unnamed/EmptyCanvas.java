package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that paints nothing.
 */
public final class EmptyCanvas extends Canvas {
    /**
     * Performs no operation.
     *
     * @param g the graphics context
     */
    protected final void paint(Graphics g) {
    }
}
