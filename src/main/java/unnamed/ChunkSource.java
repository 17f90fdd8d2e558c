package unnamed;

public interface ChunkSource {

    long getKey();

    byte[] getPayload();

    int getLevel();
}
