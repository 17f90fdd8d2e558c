package unnamed;

/**
 * Byte-level encode and decode operations for tile data.
 */
public interface Codec {
    int readSegment(byte[] data, int offset);

    void writeSegment(byte[] data, int offset);

    int readBytes(byte[] data, int offset);

    int encodeInt(int value);

    long shiftLong(long value, int shift);

    long unshiftLong(long value, int shift);

    int decodeInt(int value);

    int mixInt(int value);

    int mixThree(int first, int second, int third);

    long readPair(byte[] data, int[] pair);

    int writeLong(byte[] data, long value, int offset);

    int hashLong(long value);

    void writePair(byte[] data, int[] pair);
}
