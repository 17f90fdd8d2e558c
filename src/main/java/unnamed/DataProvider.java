/*
 * Extends SessionSource with a search call that returns an int, plus accessors for a count and two
 * Vectors.
 */
package unnamed;

import java.util.Vector;

public interface DataProvider extends SessionSource {

  public int search(String keyword, String language, int query_id, int max_results, int radius, SearchEntry center, DataNode buffer);

  public int getCount();
  
  public Vector getItems();
  
  public Vector getLabels();
}
