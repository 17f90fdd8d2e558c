package unnamed;

import java.util.Hashtable;

public interface SessionSource {
    /**
     * Row count of the underlying data; callers may read it before refresh().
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
