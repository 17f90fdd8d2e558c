package unnamed;

import java.util.Vector;

public interface ResultView extends Host {

    int size();

    void add(Vector vector);
}
