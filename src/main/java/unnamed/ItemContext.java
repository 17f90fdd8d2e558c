package unnamed;

import java.util.Vector;

/**
 * Receives the commands of the map items (buttons, cards, markers).
 */
public interface ItemContext {
    /**
     * Called by map items: command selects the action and params carries its values.
     */
    public void runCommand(int command, Vector params);
}
