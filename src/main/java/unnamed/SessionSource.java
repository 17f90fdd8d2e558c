package unnamed;

import java.util.Hashtable;

public interface SessionSource {
    /**
     * Cancels the request in flight, if any (its reply is dropped); callers call it before
     * refresh().
     */
    public int cancel();

    public void refresh();

    public DataNode getHeader();

    public String getTitle();

    public DataNode getFooter();

    public Hashtable getProperties();

    int getStatus();

    String getKey();

    DataNode getDefault();
}
