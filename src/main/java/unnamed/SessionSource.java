package unnamed;

import java.util.Hashtable;

public interface SessionSource {
    /**
     * Cancels the request in flight, if any (its reply is dropped); callers call it before
     * refresh().
     */
    public int getRowCount();

    public void refresh();

    public DataStream getHeader();

    public String getTitle();

    public DataStream getFooter();

    public Hashtable getProperties();

    int getStatus();

    String getKey();

    DataStream getDefault();
}
