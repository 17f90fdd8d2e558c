package unnamed;

public interface ChunkSource {

    long getTimestamp();

    byte[] getPayload();

    int getSize();
}
