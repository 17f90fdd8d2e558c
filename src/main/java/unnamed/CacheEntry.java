package unnamed;

public final class CacheEntry implements ChunkSource
{

    public final long getTimestamp() {
        return timestamp;
    }
    public final byte[] getPayload() {
        return payload;
    }
    public final int getSize() {
        return size;
    }

    public long timestamp;
    public int size;
    public byte[] payload = null;
    public boolean dirty = false;
    /**
     * Long.MAX_VALUE is the default, so an entry never expires unless a caller sets this.
     */
    public long expiresAt = Long.MAX_VALUE;
}
