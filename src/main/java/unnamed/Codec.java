package unnamed;

/**
 * Byte-level encode and decode operations for tile data.
 */
public interface Codec {
    int readIntLE(byte[] data, int offset);

    void writeIntLE(byte[] data, int offset);

    int readShortLE(byte[] data, int offset);

    int scaleByCos(int value);

    long multiplyByCos(long value, int shift);

    long multiplyBySin(long value, int shift);

    int sin(int value);

    int cos(int value);

    int scaledDistance(int first, int second, int third);

    long readVarLong(byte[] data, int[] pair);

    int writeVarLong(byte[] data, long value, int offset);

    int varLongSize(long value);

    void skipVarLong(byte[] data, int[] pair);
}
