package unnamed;

import java.util.Hashtable;

/**
 * One route of a route reply: its steps (RouteStep), the route id and the bounding box
 * (bounds). load() links each step to its polylines by segment key, names the step after the
 * name keyed like its first segment, and measures the polylines.
 * A step's length and time (in ms) are as the server sends them.
 */
final class DefaultRoute implements Route {
    /**
     * Starts empty, so the step count, length and trip time are 0 before setSteps.
     */
    private RouteStep[] steps = new RouteStep[0];
    private int routeId;
    private int[][] bounds;
    private int status;

    public final RouteStep getStep(int i) {
        return this.steps[i];
    }

    public final int getStepCount() {
        return this.steps.length;
    }

    public final void setSteps(RouteStep[] newSteps) {
        this.steps = newSteps;
    }

    public final int getRouteId() {
        return this.routeId;
    }

    public final void setRouteId(int flags) {
        this.routeId = flags;
    }

    public final int[][] getBounds() {
        return this.bounds;
    }

    public final void setBounds(int[][] newBounds) {
        this.bounds = newBounds;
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
        for (int i = 0; i < this.steps.length; i++) {
            RouteStep item = this.steps[i];
            // A step without keys keeps whatever segments and title it already had.
            if (item == null || item.segmentKeys == null) {
                continue;
            }
            item.segments = new ConfigData[item.segmentKeys.length];
            for (int k = 0; k < item.segmentKeys.length; k++) {
                // A key missing from segments leaves a null in item.segments, so anything reading
                // segments must test for null.
                ConfigData segment = (ConfigData) segments.get(new Integer(item.segmentKeys[k]));
                if (segment != null) {
                    segment.setStep(item);
                    segment.measure(codec);
                }
                item.segments[k] = segment;
            }
            if (item.segmentKeys.length > 0) {
                // The title becomes null when the first key has no entry in names.
                item.title = (String) names.get(new Integer(item.segmentKeys[0]));
            }
        }
        // Set even when some keys found no segment.
        this.status = 1;
    }

    /**
     * The trip time in ms. atSpeed: the length (getLength) at speedOrStep km/h; otherwise the sum
     * of the steps' times from step speedOrStep on.
     */
    public final int getTripTime(boolean atSpeed, int speedOrStep) {
        if (atSpeed) {
            // Done in long so length * 3600 cannot overflow before the division. For example,
            // length 10000 at 60 gives 600000. A speed of 0 or less gives 0.
            return speedOrStep > 0 ? (int) (getLength() * 3600L / speedOrStep) : 0;
        }
        int time = 0;
        // A start at or past the step count gives 0; a negative start throws
        // ArrayIndexOutOfBoundsException when there are steps.
        for (int i = speedOrStep; i < this.steps.length; i++) {
            if (this.steps[i] != null) {
                time += this.steps[i].time;
            }
        }
        return time;
    }

    /**
     * The route length: the sum of the steps' widths.
     */
    public final int getLength() {
        int length = 0;
        for (int i = 0; i < this.steps.length; i++) {
            if (this.steps[i] != null) {
                length += this.steps[i].stepLength;
            }
        }
        return length;
    }
}
