package unnamed;

/**
 * A location fix: time, position, speed and heading (and the speed's cosine and sine parts),
 * accuracy and fix quality.
 */
public final class SignalRecord implements LocationFix {
    protected long fixTime;
    protected long receivedTime;
    protected int latitude;
    protected int longitude;
    private int speedCos;
    private int speedSin;
    private int speed;
    private int heading;
    private byte fixQuality = (byte) -1;
    /**
     * Starts at Integer.MIN_VALUE and becomes -1 once setFix runs.
     */
    private int score = Integer.MIN_VALUE;
    private int accuracy = -1;
    private int timeout = 30;
    protected boolean ready;
    private byte flags = (byte) 0;
    private boolean locked = false;

    public SignalRecord() {
        this.receivedTime = System.currentTimeMillis();
    }

    public final void setFix(long fixTime, int latitude, int longitude, int speed, int heading, int accuracy, Codec codec) {
        this.receivedTime = System.currentTimeMillis();
        this.fixTime = fixTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.heading = heading;
        // Score is always -1 after setFix, because 0 fails the greater-than-zero test.
        this.score = 0;
        if (this.score <= 0) {
            this.score = -1;
        }
        this.accuracy = accuracy;
        // Both speed parts are cut to int from a long result and may overflow.
        this.speedCos = (int) codec.multiplyByCos(this.speed, this.heading);
        this.speedSin = (int) codec.multiplyBySin(this.speed, this.heading);
        this.ready = true;
    }

    public final void copyFrom(LocationFix dt) {
        // Each getter feeds the field of its name.
        this.receivedTime = dt.getReceivedTime();
        this.fixTime = dt.getTimestamp();
        this.latitude = dt.getLatitude();
        this.longitude = dt.getLongitude();
        this.speed = dt.getSpeed();
        this.heading = dt.getHeading();
        this.accuracy = dt.getAccuracy();
        this.speedCos = dt.getSpeedCos();
        this.speedSin = dt.getSpeedSin();
        this.ready = dt.isReady();
        this.score = dt.getScore();
        this.fixQuality = dt.getQuality();
        this.timeout = dt.getTimeout();
        this.locked = dt.isLocked();
        this.flags = dt.getFlags();
    }

    public final int getAccuracy() {
        return this.accuracy;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public final long getTimestamp() {
        return this.fixTime;
    }

    public final int getHeading() {
        return this.heading;
    }

    public final int getLatitude() {
        return this.latitude;
    }

    public final long getReceivedTime() {
        return this.receivedTime;
    }

    public final int getLongitude() {
        return this.longitude;
    }

    public final byte getQuality() {
        return this.fixQuality;
    }

    /**
     * Writes fixQuality, not flags, so getQuality changes and getFlags does not.
     */
    public final void setQuality(byte b) {
        this.fixQuality = b;
    }

    public final void setLatitude(int i) {
        this.latitude = i;
    }

    public final void setLongitude(int i) {
        this.longitude = i;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final int getSpeedSin() {
        return this.speedSin;
    }

    public final int getSpeedCos() {
        return this.speedCos;
    }

    /**
     * Writes seven longs in a fixed order that readers must match; receivedTime, speed parts and score are
     * left out.
     */
    public final void writeTo(DataNode df) {
        df.writeLong(this.fixTime);
        df.writeLong(this.latitude);
        df.writeLong(this.longitude);
        df.writeLong(this.speed);
        df.writeLong(this.heading);
        df.writeLong(this.flags);
        df.writeLong(this.accuracy);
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
        return new StringBuffer().append(this.fixTime).append(",").append(this.latitude).append(",").append(this.longitude).append(",").append(this.speed).append(",").append(this.heading).append(",").append(this.accuracy).append(" ").append(this.ready).append(",").append(this.fixQuality).toString();
    }
}
