/*
 * Fixed-point helpers and a variable-length signed integer codec over byte arrays, sharing no
 * state beyond two lookup tables that are set once at class load. multiplyBySine folds an index
 * into the range that sineTable covers, and scaleByCos feeds it a scaled index. logRatioOf blends
 * neighbouring logTable entries, and scaleOrOne wraps it. writeVarLong, varLongSize and
 * readVarLong share one format in which the low bits of the first byte tag the total length.
 */
package unnamed;

public final class CompactCodec {
    private static final int[] sineTable = new int[]{
            0, 1143, 2287, 3429, 4571, 5711, 6850, 7986, 9120, 10252, 11380,
            12504, 13625, 14742, 15854, 16961, 18064, 19160, 20251, 21336,
            22414, 23486, 24550, 25606, 26655, 27696, 28729, 29752, 30767,
            31772, 32767, 33753, 34728, 35693, 36647, 37589, 38521, 39440,
            40347, 41243, 42125, 42995, 43852, 44695, 45525, 46340, 47142,
            47929, 48702, 49460, 50203, 50931, 51643, 52339, 53019, 53683,
            54331, 54963, 55577, 56175, 56755, 57319, 57864, 58393, 58903,
            59395, 59870, 60326, 60763, 61183, 61583, 61965, 62328, 62672,
            62997, 63302, 63589, 63856, 64103, 64331, 64540, 64729, 64898,
            65047, 65176, 65286, 65376, 65446, 65496, 65526, 65536
    };
    private static final int[] logTable;

    static {
        int[] stepTable = new int[]{
                0, 0, 256, 512, 768, 1024, 1280, 1536,
                1792, 2048, 2048, 2304, 2560, 2816, 3072, 3328,
                3584, 3584, 3840, 4096, 4352, 4608, 4608, 4864,
                5120, 5376, 5632, 5632, 5888, 6144, 6400, 6400,
                6656, 6912, 6912, 7168, 7424, 7680, 7680, 7936,
                8192, 8192, 8448, 8448, 8704, 8960, 8960, 9216,
                9216, 9472, 9472, 9728, 9984, 9984, 10240, 10240,
                10496, 10496, 10752, 10752, 11008, 11008, 11264, 11264,
                11264
        };
        // logRatioOf reads index and index + 1 with index up to 64, so the last value is repeated;
        // when x equals y that neighbour is read with zero weight.
        logTable = new int[]{
                1073741824, 1073872888, 1074265984, 1074920825, 1075836932, 1077013639, 1078450093, 1080145258,
                1082097918, 1084306681, 1086769986, 1089486107, 1092453157, 1095669100, 1099131748, 1102838780,
                1106787739, 1110976045, 1115401003, 1120059807, 1124949552, 1130067241, 1135409791, 1140974043,
                1146756771, 1152754686, 1158964447, 1165382668, 1172005924, 1178830760, 1185853694, 1193071229,
                1200479854, 1208076055, 1215856315, 1223817123, 1231954981, 1240266402, 1248747921, 1257396097,
                1266207514, 1275178788, 1284306569, 1293587545, 1303018442, 1312596028, 1322317116, 1332178565,
                1342177280, 1352310217, 1362574382, 1372966831, 1383484673, 1394125071, 1404885240, 1415762448,
                1426754019, 1437857331, 1449069814, 1460388955, 1471812291, 1483337417, 1494961978, 1506683672,
                1518500250, 1518500250
        };
    }

    /**
     * The low three bytes are masked to 0..255 while the top byte keeps its sign, so bytes 01 00
     * 00 80 give 1 + (-128 << 24) = -2147483647.
     */
    public static int readIntLE(byte[] data, int pos) {
        return (0xFF & data[pos]) +
                ((0xFF & data[pos + 1]) << 8) +
                ((0xFF & data[pos + 2]) << 16) +
                (data[pos + 3] << 24);
    }

    /**
     * The index is floor(|x| * 21 / 2^21), which then scales 8192; x = 1000000 gives index 10,
     * offset 20480, sineTable[80] = 64540 and a result of 8067, and the int product needs |x| at
     * most Integer.MAX_VALUE / 21.
     */
    public static int scaleByCos(int x) {
        int absX = Math.abs(x);
        absX *= 21;
        absX >>= 21;
        int scale = 8192;
        return (int) multiplyBySine(scale, absX);
    }

    /**
     * The offset counts 1/256 steps with 92160 as a full turn; splitting off the sign, removing
     * whole turns and mirroring the halves and quarters leaves 0..23040, so offset >> 8 is 0..90.
     * Index 0 returns value, index 90 reads entry 0 and returns 0, and index 180 negates, so 8192
     * becomes -8192.
     */
    public static long multiplyBySine(long value, int index) {
        int offset = 23040 - (index << 8);
        int sign = 0;
        if (offset < 0) {
            offset = -offset;
            sign = 1;
        }
        if (offset > 92160) { // 360°
            while (offset > 92160) {
                offset -= 92160;
            }
        }
        if (offset > 46080) { // 180°
            offset = 92160 - offset;
            sign = sign == 0 ? 1 : 0;
        }
        if (offset > 23040) { // 90°
            offset = 46080 - offset;
        }

        int sineValue = sineTable[offset >> 8];
        if (sign != 0) {
            sineValue = -sineValue;
        }

        long result = value * sineValue;
        // Adding 32767 before the arithmetic shift rounds away the 65536 scale, but an exact half
        // step, such as 8192 * 64540, rounds down.
        return (result + 32767) >> 16;
    }

    /**
     * Signs are dropped and the pair is ordered so x <= y, which keeps the ratio in 0..65536; both
     * zero return 0, x = 0 returns y, and x equal to y returns y * 92681 / 65536, rounded.
     */
    public static int logRatioOf(int x, int y) {
        if (x <= 0) {
            x = -x;
        }
        if (y <= 0) {
            y = -y;
        }
        if (x > y) {
            int temp = x;
            x = y;
            y = temp;
        }
        if (y == 0) {
            return 0;
        }
        long numerator = ((long) x) << 16;
        int ratio = (int) (numerator / y);
        // The top bits give an index of 0..64, and the low ten bits, widened to 0..65472, weight
        // the blend of two neighbours; the weights sum to 65536, so the sum stays in int range.
        int index = ratio >> 10;
        int fraction = (ratio & 1023) << 6;
        int result = mulShift16(65536 - fraction, logTable[index]) + mulShift16(fraction, logTable[index + 1]);
        result = result >> 14;
        result = mulShift16(y, result);
        return result;
    }

    /**
     * The long product cannot overflow, and adding 32768 makes the shift round to nearest instead
     * of flooring.
     */
    private static int mulShift16(int a, int b) {
        return (int) ((((long) a) * b + 32768L) >> 16);
    }

    /**
     * y is first scaled by z / 8192, so y = 8192 and z = 100 give 100; a zero result, as when both
     * inputs are 0, becomes 1.
     */
    public static int scaleOrOne(int x, int y, int z) {
        long product = (long) y * z;
        // The product is shifted as a long, then cut to int.
        int scaledY = (int) (product >> 13);

        int result = logRatioOf(x, scaledY);
        if (result == 0) {
            result = 1;
        }
        return result;
    }

    /**
     * Decodes at posRef[0] and advances it past the value, so the array acts as a cursor shared
     * across calls. The run of low 1 bits in the first byte picks the length: none means 1 byte,
     * one means 2, and so on up to six for 7, while seven means 9. Bytes 0x91 0x01 read as 401 >>
     * 2 = 100.
     */
    public static long readVarLong(byte[] data, int[] posRef) {
        byte first = data[posRef[0]];
        long value;
        if ((first & 1) == 0) {
            posRef[0] += 1;
            return first >> 1;
        }
        if ((first & 2) == 0) {
            value = readLeBytes(data, posRef[0], 2) >> 2;
            posRef[0] += 2;
            return value;
        }
        // Bits 0 and 1 are set and the low five bits are not all 1, so one of bits 2 to 4 is 0,
        // which selects the 3, 4 or 5 byte form below.
        if ((first & 0b11111) != 31) {
            if ((first & 4) == 0) {
                value = readLeBytes(data, posRef[0], 3) >> 3;
                posRef[0] += 3;
                return value;
            }
            if ((first & 8) == 0) {
                value = readLeBytes(data, posRef[0], 4) >> 4;
                posRef[0] += 4;
                return value;
            }
            value = readLeBytes(data, posRef[0], 5) >> 5;
            posRef[0] += 5;
            return value;
        }
        if ((first & 0b100000) == 0) {
            value = readLeBytes(data, posRef[0], 6) >> 6;
            posRef[0] += 6;
            return value;
        }
        if ((first & 0b1000000) == 0) {
            value = readLeBytes(data, posRef[0], 7) >> 7;
            posRef[0] += 7;
            return value;
        }
        value = readLeBytes(data, posRef[0] + 1, 8);
        posRef[0] += 9;
        return value;
    }

    /**
     * Returns the number of bytes written, which equals varLongSize(value), and the caller must
     * leave that much room. Each form shifts the value left by its tag width and ORs in the tag,
     * covering 7, 14, 21, 28, 35, 42 and 49 signed bits; larger values get a 0xFF marker followed
     * by 8 raw bytes.
     */
    public static int writeVarLong(byte[] data, long value, int pos) {
        if (value >= -64 && value <= 63) {
            data[pos] = (byte) (value << 1);
            return 1;
        } else if (value >= -8192 && value <= 8191) {
            writeLeBytes(data, pos, 2, value << 2 | 1);
            return 2;
        } else if (value >= -17179869184L && value <= 17179869183L) {
            if (value >= -1048576 && value <= 1048575) {
                writeLeBytes(data, pos, 3, value << 3 | 3);
                return 3;
            } else if (value < -134217728 || value > 134217727) {
                writeLeBytes(data, pos, 5, value << 5 | 15);
                return 5;
            } else {
                writeLeBytes(data, pos, 4, value << 4 | 7);
                return 4;
            }
        } else if (value < -2199023255552L || value > 2199023255551L) {
            if (value >= -281474976710656L && value <= 281474976710655L) {
                writeLeBytes(data, pos, 7, value << 7 | 63);
                return 7;
            } else {
                data[pos] = -1;
                writeLeBytes(data, pos + 1, 8, value);
                return 9;
            }
        } else {
            writeLeBytes(data, pos, 6, value << 6 | 31);
            return 6;
        }
    }

    /**
     * Mirrors the range tests in writeVarLong without writing, so both must change together to
     * keep sizes and encodings in step.
     */
    public static int varLongSize(long value) {
        if (value >= -64 && value <= 63) {
            return 1;
        }
        if (value >= -8192 && value <= 8191) {
            return 2;
        }
        if (value >= -17179869184L && value <= 17179869183L) {
            if (value >= -1048576 && value <= 1048575) {
                return 3;
            }

            if (value < -134217728 || value > 134217727) {
                return 5;
            }
            return 4;
        }

        if (value < -2199023255552L || value > 2199023255551L) {
            if (value < -281474976710656L || value > 281474976710655L) {
                return 9;
            }
            return 7;
        }
        return 6;
    }

    /**
     * Only the last byte is read unmasked, so its sign extends the result; bytes 0xFF 0xFF with
     * count 2 give -1, and the arithmetic shift in readVarLong keeps that sign.
     */
    private static long readLeBytes(byte[] data, int start, int count) {
        long result = 0;
        for (int i = 0; i < count - 1; i++) {
            result += (data[start + i] & 0xFFL) << (i << 3);
        }
        return result + ((long) data[start + count - 1] << ((count - 1) << 3));
    }

    private static void writeLeBytes(byte[] data, int start, int count, long value) {
        for (int i = 0; i < count; i++) {
            data[start + i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }
}
