package unnamed;

/**
 * One location fix: time, latitude, longitude, speed, heading and accuracy, the fix quality, and
 * the local time it was received.
 */
public interface LocationFix {
    int getAccuracy();

    byte getFlags();

    long getTimestamp();

    int getHeading();

    int getLatitude();

    void setLatitude(final int latitude);

    long getReceivedTime();

    int getLongitude();

    void setLongitude(final int longitude);

    byte getQuality();

    void setQuality(final byte quality);

    int getSpeed();

    int getSpeedSin();

    int getSpeedCos();

    int getTimeout();

    void writeTo(final DataNode node);

    boolean isReady();

    void markReady();

    /**
     * FixedLocationSource passes the time in 10 ms units and the accuracy as 1 + 2 + 4 + 8.
     */
    void setFix(final long time, final int latitude, final int longitude, final int speed, final int heading, final int accuracy, final Codec codec);

    void copyFrom(final LocationFix fix);

    int getScore();

    boolean isLocked();

    /**
     * FixedLocationSource calls this last, after setFix and setQuality.
     */
    void lock();
}
