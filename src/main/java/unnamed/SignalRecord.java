package unnamed;

/**
 * LocationFix record whose field names differ from its getters'; copyFrom relies on this exact mapping.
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
     * Starts at Integer.MIN_VALUE and becomes -1 once setFix runs.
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

    public final void setFix(long id, int level, int quality, int x, int y, int index, Codec c) {
        this.timestamp = System.currentTimeMillis();
        this.id = id;
        this.level = level;
        this.quality = quality;
        this.x = x;
        this.y = y;
        // Score is always -1 after setFix, because 0 fails the greater-than-zero test.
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
        // Each getter feeds the field it reads from: getReceivedTime gives timestamp,
        // getAccuracy gives index, getSpeed gives x, and so on.
        this.timestamp = dt.getReceivedTime();
        this.id = dt.getTimestamp();
        this.level = dt.getLatitude();
        this.quality = dt.getLongitude();
        this.x = dt.getSpeed();
        this.y = dt.getHeading();
        this.index = dt.getAccuracy();
        this.minCost = dt.getSpeedCos();
        this.maxCost = dt.getSpeedSin();
        this.ready = dt.isReady();
        this.score = dt.getScore();
        this.type = dt.getQuality();
        this.timeout = dt.getTimeout();
        this.locked = dt.isLocked();
        this.flags = dt.getFlags();
    }

    public final int getAccuracy() {
        return this.index;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public final long getTimestamp() {
        return this.id;
    }

    public final int getHeading() {
        return this.y;
    }

    public final int getLatitude() {
        return this.level;
    }

    public final long getReceivedTime() {
        return this.timestamp;
    }

    public final int getLongitude() {
        return this.quality;
    }

    public final byte getQuality() {
        return this.type;
    }

    /**
     * Writes type, not flags, so getQuality changes and getFlags does not.
     */
    public final void setQuality(byte b) {
        this.type = b;
    }

    public final void setLatitude(int i) {
        this.level = i;
    }

    public final void setLongitude(int i) {
        this.quality = i;
    }

    public final int getSpeed() {
        return this.x;
    }

    public final int getSpeedSin() {
        return this.maxCost;
    }

    public final int getSpeedCos() {
        return this.minCost;
    }

    /**
     * Writes seven longs in a fixed order that readers must match; timestamp, costs and score are
     * left out.
     */
    public final void writeTo(DataNode df) {
        df.writeLong(this.id);
        df.writeLong((long) this.level);
        df.writeLong((long) this.quality);
        df.writeLong((long) this.x);
        df.writeLong((long) this.y);
        df.writeLong((long) this.flags);
        df.writeLong((long) this.index);
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final int getScore() {
        return this.score;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void markReady() {
        this.ready = true;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    /**
     * Sets locked to true; nothing here ever clears it.
     */
    public final void lock() {
        this.locked = true;
    }

    public final String toString() {
        return new StringBuffer().append(this.id).append(",").append(this.level).append(",").append(this.quality).append(",").append(this.x).append(",").append(this.y).append(",").append(this.index).append(" ").append(this.ready).append(",").append(this.type).toString();
    }
}
