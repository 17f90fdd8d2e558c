package unnamed;

/**
 * LocationFix record whose getters do not follow their names; copyFrom relies on this exact mapping.
 */
public final class SignalRecord implements LocationFix {
    protected long id;
    protected long timestamp;
    protected int level;
    protected int quality;
    private int minCost;
    private int maxCost;
    private int x;
    private int y;
    private byte type = (byte) -1;
    /**
     * Starts at Integer.MIN_VALUE and becomes -1 once draw runs.
     */
    private int score = Integer.MIN_VALUE;
    private int index = -1;
    private int timeout = 30;
    protected boolean ready;
    private byte flags = (byte) 0;
    private boolean locked = false;

    public SignalRecord() {
        this.timestamp = System.currentTimeMillis();
    }

    public final void draw(long id, int level, int quality, int x, int y, int index, Codec c) {
        this.timestamp = System.currentTimeMillis();
        this.id = id;
        this.level = level;
        this.quality = quality;
        this.x = x;
        this.y = y;
        // Score is always -1 after draw, because 0 fails the greater-than-zero test.
        this.score = 0;
        if (this.score <= 0) {
            this.score = -1;
        }
        this.index = index;
        // Both cost values are cut to int from a long result and may overflow.
        this.minCost = (int) c.multiplyByCos(this.x, this.y);
        this.maxCost = (int) c.multiplyBySin(this.x, this.y);
        this.ready = true;
    }

    public final void copyFrom(LocationFix dt) {
        // Each getter feeds the field it reads from: getDuration gives timestamp, getX gives
        // index, getRows gives x, and so on.
        this.timestamp = dt.getDuration();
        this.id = dt.getTimestamp();
        this.level = dt.getWidth();
        this.quality = dt.getHeight();
        this.x = dt.getRows();
        this.y = dt.getY();
        this.index = dt.getX();
        this.minCost = dt.getLeft();
        this.maxCost = dt.getColumns();
        this.ready = dt.isReady();
        this.score = dt.getCount();
        this.type = dt.getMode();
        this.timeout = dt.getTop();
        this.locked = dt.isActive();
        this.flags = dt.getFlags();
    }

    public final int getX() {
        return this.index;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public final long getTimestamp() {
        return this.id;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.level;
    }

    public final long getDuration() {
        return this.timestamp;
    }

    public final int getHeight() {
        return this.quality;
    }

    public final byte getMode() {
        return this.type;
    }

    /**
     * Writes type, not flags, so getMode changes and getFlags does not.
     */
    public final void setFlags(byte b) {
        this.type = b;
    }

    public final void setX(int i) {
        this.level = i;
    }

    public final void setY(int i) {
        this.quality = i;
    }

    public final int getRows() {
        return this.x;
    }

    public final int getColumns() {
        return this.maxCost;
    }

    public final int getLeft() {
        return this.minCost;
    }

    /**
     * Writes seven longs in a fixed order that readers must match; timestamp, costs and score are
     * left out.
     */
    public final void setData(DataNode df) {
        df.writeLong(this.id);
        df.writeLong((long) this.level);
        df.writeLong((long) this.quality);
        df.writeLong((long) this.x);
        df.writeLong((long) this.y);
        df.writeLong((long) this.flags);
        df.writeLong((long) this.index);
    }

    public final int getTop() {
        return this.timeout;
    }

    public final int getCount() {
        return this.score;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void flush() {
        this.ready = true;
    }

    public final boolean isActive() {
        return this.locked;
    }

    /**
     * Sets locked to true; nothing here ever clears it.
     */
    public final void reset() {
        this.locked = true;
    }

    public final String toString() {
        return new StringBuffer().append(this.id).append(",").append(this.level).append(",").append(this.quality).append(",").append(this.x).append(",").append(this.y).append(",").append(this.index).append(" ").append(this.ready).append(",").append(this.type).toString();
    }
}
