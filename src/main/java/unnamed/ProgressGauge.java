/*
 * A progress gauge that creeps forward on its own. Each type-52 event that the base widget leaves
 * unhandled may advance an internal percent, which is mapped into the start-to-end range as value.
 * Advances get sparser as the percent nears 100, so the gauge slows without finishing.
 * raiseProgress jumps it forward and setRange restarts it.
 */
package unnamed;

final class ProgressGauge extends BaseWidget implements ProgressIndicator {
    
    private int startValue;
    private int endValue;
    private int progress;
    private int value;
    private int speed;
    private int tick;
    private int counter;
    /**
     * Ticks per one-percent advance, computed as 100 / (100 - progress) and capped at 20.
     */
    private int step;
    
	protected ProgressGauge(Renderer renderer, ObjectFactory host) {
		super(2, host);
        startValue = 0;
        endValue = 100;
        progress = 0;
        value = 0;
        speed = 10;
        tick = 0;
        counter = 0;
        step = 1;
		setTextModel(host.getDefaultFont());
		setRenderer(renderer);
	}
    
    public final boolean handleEvent(InputEvent e) {
        boolean handled;
        if (!(handled = super.handleEvent(e)) && e.type == 52) {
            if (speed <= 0) {
                return false;
            }
            // Waits 10 - speed events between ticks: speed 10 ticks on every event, and speed 9
            // (after slowDown) on every second one.
            if (tick < 10 - speed) {
                ++tick;
                return false;
            } else {
                tick = 0;
                // Only every step-th tick advances. At progress 50 the step is 100 / 50 = 2, and
                // at 95 it reaches 20. At 100 the remaining amount is 0, so step and counter keep
                // their values.
                if (counter % step == 0) {
                    int remaining = 0;
                    if ((remaining = 100 - progress) > 0) {
                        step = 100 / remaining;
                        counter = 0;
                    }
                    if (step > 20) {
                        step = 20;
                    }
                    ++progress;
                    if (progress > 100) {
                        progress = 100;
                    }
                    // Maps the percent linearly into the range: with start 200, end 300 and
                    // progress 40, value is 240.
                    value = startValue + progress * (endValue - startValue) / 100;
                    this.refresh();
                }
                ++counter;
            }
        }
        return handled;
    }

    public final int getValue() {
        return value;
    }
    
    /**
     * Only moves forward and caps at 100. value is recomputed from the new percent on the next
     * advancing tick, not here.
     */
    public final void raiseProgress(int percent) {
        if (percent > progress) {
            if (percent > 100) {
                progress = 100;
            } else {
                progress = percent;
            }
            this.refresh();
        }
    }

    public final void slowDown() {
        speed = 9;
    }
    
    /**
     * Restarts the percent and its pacing, but leaves value, tick and speed as they are.
     */
    public final void setRange(int start, int end) {
        startValue = start;
        endValue = end;
        progress = 0;
        counter = 0;
        step = 1;
    }
}
