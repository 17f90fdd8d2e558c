/*
 * Container view that shows a range of a result vector and reports its selection.
 */
package unnamed;

import java.util.Vector;

public interface ResultsListView extends ContainerNode {
    void showResults(Vector results, int startIndex, int endIndex, boolean sortedByDistance, boolean hasMoreResults, boolean metric);

    int getSelection();
}
