/*
 * Session source that starts a search from five strings and returns an int.
 */
package unnamed;

public interface SearchClient extends SessionSource {
    int search(String query, String refine, String place, String autoComplete, String source);
}
