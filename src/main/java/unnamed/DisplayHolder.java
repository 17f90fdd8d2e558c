package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Wraps the LCDUI display.
 */
public final class DisplayHolder {
    /** The wrapped display. */
    private Display display;
	    
    /**
     * Returns the current displayable if it is a HistoryEntry, otherwise null.
     */
    public final HistoryEntry getCurrentScreen() {
        // Returns null when nothing is current or the current displayable isn't a HistoryEntry.
        Displayable d;
        if ((d = display.getCurrent()) instanceof HistoryEntry)
            return (HistoryEntry) d;
        return null;
    }

    /**
     * Constructs a new wrapper around the supplied LCDUI handle.
     *
     * @param handle the handle to invoke methods against
     */
    public DisplayHolder(Display handle) {
        display = handle;
    }
}
