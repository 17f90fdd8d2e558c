/*
 * A labelled view that reports its size and accepts a Vector of additions.
 */
package unnamed;

import java.util.Vector;

public interface ResultView extends LabelledView {

    int size();

    void add(Vector vector);
}
