package unnamed;

/**
 * A Component that changes color.
 */
final class ColoredPanel extends LocationSource {
    private int front = 3737890;
    private int back = -12201074;
    private int target1 = 3737890;
    private int target2 = -12201074;

    protected ColoredPanel(ThreadPool tp, Codec posCache, TaskRunner phone, SuggestionContext text) {
        super(posCache, phone, text);
        tp.addTask(new LocationPoller(this), false);
    }

    protected final boolean accepts(LocationFix g) {
        long time = System.currentTimeMillis();
        time /= 10;
        front = target1;
        back = target2;
        g.setFix(time, front, back, 0, 0, 1 + 2 + 4 + 8, source);
        g.setQuality((byte) 4);
        g.lock();
        return true;
    }

    public final void onUpdate(int front, int back) {
        this.front = front;
        this.back = back;

        this.target1 = front;
        this.target2 = back;
    }
}
