package unnamed;

public interface DataLoader {
    byte[] readChunk(int len);
}
