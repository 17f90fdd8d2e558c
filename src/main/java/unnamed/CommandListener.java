package unnamed;

import java.util.Vector;

public interface CommandListener extends ContainerNode {
    void showList(Vector rec, int count, int position, boolean clear, boolean select, boolean refresh);

    int getSelectedIndex();
}
