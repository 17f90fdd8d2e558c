/*
 * Declares only signatures, so all behaviour comes from an implementing class. The byte-array
 * readers take an offset, the variable-length long readers take an int array in place of an
 * offset, and writeVarLong takes an offset and returns an int.
 */
package unnamed;

/**
 * Little-endian and variable-length number encoding, and table sine and cosine.
 */
public interface Codec {
    int readIntLE(byte[] data, int offset);

    void writeIntLE(byte[] data, int value);

    int readShortLE(byte[] data, int offset);

    int scaleByCos(int latitude);

    long multiplyByCos(long value, int angle);

    long multiplyBySin(long value, int angle);

    int sin(int angle);

    int cos(int angle);

    int scaledDistance(int dx, int dy, int scale);

    long readVarLong(byte[] data, int[] cursor);

    int writeVarLong(byte[] data, long value, int offset);

    int varLongSize(long value);

    void skipVarLong(byte[] data, int[] cursor);
}
