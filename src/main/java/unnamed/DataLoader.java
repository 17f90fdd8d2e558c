/*
 * Supplies the byte body of a request, selected by flags.
 */
package unnamed;

public interface DataLoader {
    byte[] getRequestBody(int flags);
}
