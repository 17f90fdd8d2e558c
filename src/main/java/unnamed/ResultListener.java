/*
 * Callback receiving a vector of results tagged with an int type.
 */
package unnamed;

import java.util.Vector;

public interface ResultListener {
    public void onResults(int type, Vector results);
}
