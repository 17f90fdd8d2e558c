package unnamed;

/**
 * Positioned, timed surface with geometry and drawing operations, used here as a location holder.
 */
public interface LocationFix {
    int getX();

    byte getFlags();

    long getTimestamp();

    int getY();

    int getWidth();

    void setX(final int p0);

    long getDuration();

    int getHeight();

    void setY(final int p0);

    byte getMode();

    void setFlags(final byte p0);

    int getRows();

    int getColumns();

    int getLeft();

    int getTop();

    void setData(final DataNode p0);

    boolean isReady();

    void flush();

    void draw(final long p0, final int p1, final int p2, final int p3, final int p4, final int p5, final Codec p6);

    void copyFrom(final LocationFix p0);

    int getCount();

    boolean isActive();

    void reset();
}
