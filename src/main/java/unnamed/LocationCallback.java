/*
 * Callback that receives an array of LocationFix values, a count and a status byte.
 */
package unnamed;

public interface LocationCallback {

    void onLocation(LocationFix[] fixes, int count, byte status);
}
