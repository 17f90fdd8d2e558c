package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The variable-length number encoding every server request and reply uses. */
public class NumberCodecTest {
    private final NumberCodec codec = new NumberCodec();

    @Test
    public void valuesRoundTripAcrossEveryLengthBoundary() {
        long[][] limits = {
            {-64, 63, 1}, {-8192, 8191, 2}, {-1048576, 1048575, 3}, {-134217728, 134217727, 4},
            {-17179869184L, 17179869183L, 5}, {-2199023255552L, 2199023255551L, 6},
            {-281474976710656L, 281474976710655L, 7}, {Long.MIN_VALUE, Long.MAX_VALUE, 9}};
        // Each byte adds seven value bits. One byte holds -64..63 and two hold -8192..8191. Past
        // the 7-byte range the length jumps straight to 9, so no value takes 8.
        for (int i = 0; i < limits.length; i++) {
            int length = (int) limits[i][2];
            for (int j = 0; j < 2; j++) {
                long value = limits[i][j];
                assertRoundTrip(value, length);
                if (i + 1 < limits.length) {
                    // one step past this length's range takes the next length
                    assertRoundTrip(j == 0 ? value - 1 : value + 1, (int) limits[i + 1][2]);
                }
            }
        }
        assertRoundTrip(0, 1);
        assertRoundTrip(100, 2);
    }

    private void assertRoundTrip(long value, int length) {
        // Writing at offset 1 checks that the start offset is honoured. The 12 bytes leave room
        // for the 9-byte maximum after it.
        byte[] data = new byte[12];
        assertEquals("length of " + value, length, codec.writeVarLong(data, value, 1));
        assertEquals("predicted length of " + value, length, codec.varLongSize(value));
        int[] cursor = {1};
        assertEquals(value, codec.readVarLong(data, cursor));
        // The cursor must end just past the value, at 1 + length.
        assertEquals(1 + length, cursor[0]);
        int[] skip = {1};
        codec.skipVarLong(data, skip);
        assertEquals("skipped length of " + value, 1 + length, skip[0]);
    }
}
