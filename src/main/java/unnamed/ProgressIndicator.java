package unnamed;

/**
 * A progress gauge: it reports its value, takes a range, raises its progress and can slow down.
 */
public interface ProgressIndicator extends Widget {
    int getValue();

    /**
     * ProgressGauge ignores values at or below its current progress and clamps values above 100.
     */
    void raiseProgress(int progress);

    void slowDown();

    void setRange(int start, int end);
}
