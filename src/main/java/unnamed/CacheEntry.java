/*
 * Holds a keyed, levelled byte payload behind ChunkSource getters, plus public fields set directly
 * by other code; expiresAt defaults to Long.MAX_VALUE.
 */
package unnamed;

public final class CacheEntry implements ChunkSource
{

    public final long getKey() {
        return key;
    }
    public final byte[] getPayload() {
        return payload;
    }
    public final int getLevel() {
        return level;
    }

    public long key;
    public int level;
    public byte[] payload = null;
    public boolean longTerm = false;
    public long expiresAt = Long.MAX_VALUE;
}
