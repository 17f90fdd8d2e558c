package unnamed;

import java.util.Hashtable;

/**
 * One route of a route reply: its steps (RouteStep), the route id (flags) and the bounding box
 * (table). load() links each step to its polylines by segment key, names the step after the
 * name keyed like its first segment, and measures the polylines.
 * A step's width is its length and its height its time in ms, as the server sends them.
 */
final class DefaultRoute implements Route {
    private RouteStep[] items = new RouteStep[0];
    private int flags;
    private int[][] table;
    private int status;

    public final RouteStep getItem(int i) {
        return this.items[i];
    }

    public final int getItemCount() {
        return this.items.length;
    }

    public final void setItems(RouteStep[] routePlans) {
        this.items = routePlans;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int[][] getTable() {
        return this.table;
    }

    public final void setTable(int[][] components) {
        this.table = components;
    }

    /**
     * 1 once load() has linked the steps to their polylines, else 0.
     */
    public final int getStatus() {
        return this.status;
    }

    /**
     * segments: Integer key → ConfigData; names: Integer key → String. The route settings are not
     * needed here.
     */
    public final void load(Hashtable segments, Hashtable names, int[] settings, Codec codec) {
        for (int i = 0; i < this.items.length; i++) {
            RouteStep item = this.items[i];
            if (item == null || item.values == null) {
                continue;
            }
            item.segments = new ConfigData[item.values.length];
            for (int k = 0; k < item.values.length; k++) {
                ConfigData segment = (ConfigData) segments.get(new Integer(item.values[k]));
                if (segment != null) {
                    segment.setRouteData(item);
                    segment.setCodec(codec);
                }
                item.segments[k] = segment;
            }
            if (item.values.length > 0) {
                item.title = (String) names.get(new Integer(item.values[0]));
            }
        }
        this.status = 1;
    }

    /**
     * The trip time in ms. forward: the length (getSummary) at number km/h; otherwise the sum of
     * the steps' times from step number on.
     */
    public final int findIndex(boolean forward, int number) {
        if (forward) {
            return number > 0 ? (int) (getSummary() * 3600L / number) : 0;
        }
        int time = 0;
        for (int i = number; i < this.items.length; i++) {
            if (this.items[i] != null) {
                time += this.items[i].height;
            }
        }
        return time;
    }

    /**
     * The route length: the sum of the steps' widths.
     */
    public final int getSummary() {
        int length = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null) {
                length += this.items[i].width;
            }
        }
        return length;
    }
}
