/*
 * Fixed-point helpers: little-endian integer reads and writes, a table sine and cosine where 256
 * units make one table step and 65536 stands for 1.0, a table-scaled magnitude of two components,
 * and a signed variable-length long format. In that format the number of low 1 bits in the first
 * byte gives the length. writeVarLong, varLongSize, readVarLong and skipVarLong must therefore
 * agree on the same ranges and tags.
 */
package unnamed;

final class NumberCodec implements Codec {
    /**
     * 91 entries, one per table step from zero to a quarter turn, scaled so 65536 is 1.0.
     * sin folds every angle into this range.
     */
    private static final int[] sineTable = {
        0, 1143, 2287, 3429, 4571, 5711, 6850, 7986, 9120, 10252, 11380, 12504, 13625,
        14742, 15854, 16961, 18064, 19160, 20251, 21336, 22414, 23486, 24550, 25606, 26655, 27696, 28729, 29752,
        30767, 31772, 32767, 33753, 34728, 35693, 36647, 37589, 38521, 39440, 40347, 41243, 42125, 42995, 43852,
        44695, 45525, 46340, 47142, 47929, 48702, 49460, 50203, 50931, 51643, 52339, 53019, 53683, 54331, 54963,
        55577, 56175, 56755, 57319, 57864, 58393, 58903, 59395, 59870, 60326, 60763, 61183, 61583, 61965, 62328,
        62672, 62997, 63302, 63589, 63856, 64103, 64331, 64540, 64729, 64898, 65047, 65176, 65286, 65376, 65446,
        65496, 65526, 65536
    };

    /**
     * Assigned in the static block. scaledDistance indexes it by the top bits of a small-to-large
     * ratio.
     */
    private static final int[] magnitudeTable;

    static {
        // not read anywhere
        int[] reciprocalTable = {
            0, 0, 256, 512, 768, 1024, 1280, 1536, 1792, 2048, 2048, 2304, 2560, 2816, 3072, 3328, 3584, 3584,
            3840, 4096, 4352, 4608, 4608, 4864, 5120, 5376, 5632, 5632, 5888, 6144, 6400, 6400, 6656, 6912, 6912,
            7168, 7424, 7680, 7680, 7936, 8192, 8192, 8448, 8448, 8704, 8960, 8960, 9216, 9216, 9472, 9472, 9728,
            9984, 9984, 10240, 10240, 10496, 10496, 10752, 10752, 11008, 11008, 11264, 11264, 11264
        };
        // 66 entries. The last value is repeated so that scaledDistance can read entry f4 + 1 when the
        // ratio is exactly 1.0 (f4 = 64). The first entry is 1 << 30.
        magnitudeTable = new int[] {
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

    NumberCodec() {}

    /**
     * The three low bytes are masked, while the top byte keeps its sign, so the bytes FF FF FF FF
     * read as -1.
     */
    public final int readIntLE(byte[] data, int offset) {
        return 
            (data[offset] & 0xFF) +
	    ((data[offset + 1] & 0xFF) << 8) +
	    ((data[offset + 2] & 0xFF) << 16) +
	    (data[offset + 3] << 24);
    }

    /**
     * Writes at index 0 onward, low byte first; readIntLE at offset 0 reads the same value back.
     */
    public final void writeIntLE(byte[] data, int value) {
        data[0] = (byte)value;
	value >>= 8;
	data[1] = (byte)value;
	value >>= 8;
	data[2] = (byte)value;
	value >>= 8;
	data[3] = (byte)value;
    }

    /**
     * The high byte is sign-extended, so the bytes 00 80 give -32768.
     */
    public final int readShortLE(byte[] data, int offset) {
        return (data[offset] & 0xFF) + (data[offset + 1] << 8);
    }

    public final int scaleByCos(int in) {
	// Multiplication binds before the shift, so radlen = (21 * |in|) >> 21. For in = 100000 that
	// is 2100000 >> 21 = 1 step, and the cosine of one step gives (8192 * 65526 + 32767) >> 16 =
	// 8191.
	int radlen = 21 * Math.abs(in) >> 21;
	return (int)multiplyByCos(8192, radlen);
    }

    /**
     * Scales in by the table cosine of angle steps and rounds the 16.16 product. Example: angle = 0
     * gives cos(0) = 65536, so multiplyByCos(8192, 0) = 8192.
     */
    public final long multiplyByCos(long in, int angle) {
	// Shifting by 8 turns table steps into the units that sin expects.
	return (in * cos(angle << 8) + 32767) >> 16;
    }

    /**
     * angle is in 1/256 table steps, so 23040 is a quarter turn and 92160 a full turn. The low 8
     * bits are dropped, with no interpolation between entries. Example: -23040 becomes 23040 with
     * neg set, reads entry 90 and returns -65536.
     */
    public final int sin(int angle) {
	boolean neg = false;
	if (angle < 0) {
	    neg = true; 
	    angle = -angle;
	}
	while (angle > 92160) {
	    angle -= 92160;
	}
	// The second half-turn mirrors onto the first with the sign flipped, and a second-quarter
	// angle then mirrors onto the first quarter. angle ends in 0..23040, so the index stays in
	// 0..90.
	if (angle > 46080) {
	    neg = !neg;
	    angle = 92160 - angle;
	}
	if (angle > 23040) {
	    angle = 46080 - angle;
	}
	
	int stride = angle >> 8;
	int value = sineTable[stride];
	
	return neg ? -value : value;
    }

    public final int cos(int phase) {
	return sin(23040 - phase);
    }

    /**
     * Adding 270 steps, three quarter turns, turns the cosine inside multiplyByCos into a sine of angle.
     */
    public final long multiplyBySin(long in, int angle) {
	return multiplyByCos(in, angle + 270);
    }

    /**
     * Rounds a 16.16 product to nearest by adding half of 65536 before the shift.
     */
    private static int mulFixed(int a, int b) {
	return (int)((((long)a * b) + 32768) >> 16);
    }
    
    /**
     * Scales the larger of |f0| and |f1 * f2 >> 13| by a table factor chosen from the
     * smaller-to-larger ratio, and never returns 0. Example: f0 = 1000 and f1 = 0 give ratio 0.
     * Entry 0 is 1 << 30, which becomes 65536 after the >> 14, so the result is 1000.
     */
    public final int scaledDistance(int f0, int f1, int f2) {
	// f2 = 8192 leaves f1 as it is; f2 is then reused below for |f0|.
	f1 = (int)((long)f1 * (long)f2) >> 13;

	if (f0 > 0) {
	    f2 = f0;
	} else {
	    f2 = -f0;
	}

	if (f1 > 0) {
	    f0 = f1;
	} else {
	    f0 = -f1;
	}

	// After the swap, f0 holds the larger magnitude and f2 the smaller, so the ratio below is at
	// most 1.0.
	if (f2 > f0) {
	    f1 = f2;
	    f2 = f0;
	    f0 = f1;
	}

	int result;
	// Both magnitudes are zero here, and skipping the division avoids dividing by zero.
	if (f0 == 0) {
	    result = 0;
	} else {
	    int f3 = (int)(((long)f2 << 16) / f0); // shift 0x10 bc fixed16_16
	    // The ratio is at most 65536, so f4, its top bits, runs from 0 to 64, and the low 10 bits
	    // become a 16-bit blend fraction.
	    int f4 = f3 >> 10;
	    f3 = (f3 & 1023) << 6;
	    // interpolate between neighbouring table entries
	    result = mulFixed(f0, mulFixed(0x10000 - f3, magnitudeTable[f4]) + mulFixed(f3, magnitudeTable[f4 + 1]) >> 14);
	}
	if (result == 0) {
	    result = 1;
	}
	return result;
    }

    /**
     * Advances cursor[0] past one value in the readVarLong format without decoding it. Its byte
     * counts must match readVarLong exactly.
     */
    public final void skipVarLong(byte[] data, int[] cursor) {
	byte current = data[cursor[0]];
	
	if ((current & 0x1) == 0) {
	    ++cursor[0];
	    return;
	}
	if ((current & 0x2) == 0) {
	    cursor[0] += 2;
	    return;
	}

	// All five low bits set marks the 6-, 7- and 9-byte forms; otherwise bits 2 and 3 choose 3, 4
	// or 5 bytes.
	if ((current & 0x1F) != 0x1F) {
	    if ((current & 0x4) == 0) {
		cursor[0] += 3;
		return;
	    }
	    if ((current & 0x8) == 0) {
		cursor[0] += 4;
		return;
	    }
	    cursor[0] += 5;
	    return;
	}
	
	if ((current & 0x20) == 0) {
	    cursor[0] += 6;
	    return;
	}
	if ((current & 0x40) == 0) {
	    cursor[0] += 7;
	    return;
	}
	cursor[0] += 9;
    }

    /**
     * An n-byte value is stored shifted left by n, with n-1 low 1 bits and a 0 above them, so
     * shifting right by n restores it. Example: 100 is written as 401, the bytes 91 01. The tag
     * has bit 0 set and bit 1 clear, so 2 bytes are read and 401 >> 2 = 100.
     */
    public final long readVarLong(byte[] data, int[] cursor) {
	long result;
	byte tag = data[cursor[0]];

	if ((tag & 0x1) == 0) {
	    // The byte is signed, so the shift keeps negatives: -1 is stored as FE and read back as -2
	    // >> 1 = -1.
	    result = tag >> 1;
	    ++cursor[0];
	} else if ((tag & 0x2) == 0) {
	    result = readLongLE(data, cursor[0], 2);
	    result >>= 2;
	    cursor[0] += 2;
	} else if ((tag & 0x1F) != 0x1F) {
	    if ((tag & 0x4) == 0) {
		result = readLongLE(data, cursor[0], 3);
		result >>= 3;
		cursor[0] += 3;
	    } else if ((tag & 0x8) == 0) {
		result = readLongLE(data, cursor[0], 4);
		result >>= 4;
		cursor[0] += 4;
	    } else {
		result = readLongLE(data, cursor[0], 5);
		result >>= 5;
		cursor[0] += 5;
	    }
	} else if ((tag & 0x20) == 0) {
	    result = readLongLE(data, cursor[0], 6);
	    result >>= 6;
	    cursor[0] += 6;
	} else if ((tag & 0x40) == 0) {
	    result = readLongLE(data, cursor[0], 7);
	    result >>= 7;
	    cursor[0] += 7;
	} else {
	    // The 9-byte form is an FF tag followed by the raw 8-byte value, so no shift is needed.
	    result = readLongLE(data, cursor[0] + 1, 8);
	    cursor[0] += 9;
	}
	return result;
    }

    public final int writeVarLong(byte[] data, long val, int cur) {
	// Each n-byte form up to 7 carries 7n signed bits, which sets these bounds; for example, 2
	// bytes hold -8192..8191. data needs up to 9 free bytes at cur, and the return value is the
	// count written.
	if (val >= -64 && val <= 63) {
	    data[cur] = (byte)(val << 1);
	    return 1;
	} else if (val >= -8192 && val <= 8191/*0x1fff*/) {
	    writeLongLE(data, cur, 2, (val << 2) | 0x1L);
	    return 2;
	} else if (val >= -17179869184l && val <= 17179869183l) {
	    if (val >= -1048576 && val <= 1048575) {
		writeLongLE(data, cur, 3, (val << 3) | 0x3L);
		return 3;
	    }
	    if (val >= -134217728 && val <= 134217727 ) {
		writeLongLE(data, cur, 4, (val << 4) | 0x7L);
		return 4;
	    }

	    writeLongLE(data, cur, 5, (val << 5) | 0xFL);
	    return 5;
	} else if (val >= -2199023255552l && val <= 2199023255551l) {
	    writeLongLE(data, cur, 6, (val << 6) | 0x1FL);
	    return 6;
	} else if (val >= -281474976710656l && val <= 281474976710655l) {
	    writeLongLE(data, cur, 7, (val << 7) | 0x3FL);
	    return 7;
	} else {
	    data[cur] = (byte)0xFF;
	    writeLongLE(data, cur + 1, 8, val);
	    return 9;
	}
    }

    /**
     * Returns the length writeVarLong would produce, so its ranges must stay identical to
     * writeVarLong's.
     */
    public final int varLongSize(long val) {
	if (val >= -64 && val <= 63) {
	    return 1;
	} else if (val >= -8192 && val <= 8191/*0x1fff*/) {
	    return 2;
	} else if (val >= -17179869184l && val <= 17179869183l) {
	    if (val >= -1048576 && val <= 1048575) {
		return 3;
	    }
	    if (val >= -134217728 && val <= 134217727 ) {
		return 4;
	    }

	    return 5;
	} else if (val >= -2199023255552l && val <= 2199023255551l) {
	    return 6;
	} else if (val >= -281474976710656l && val <= 281474976710655l) {
	    return 7;
	} else {
	    return 9;
	}
    }

    /**
     * Only the last byte is sign-extended, which lets readVarLong shift out the tag bits and keep
     * negative values.
     */
    private static long readLongLE(byte[] data, int off, int size) {
	long sum = 0;

	for (int i = 0; i < size - 1; ++i) {
	    sum += ((long)0xff & data[off + i]) << (i << 3);
	}
	sum += ((long)data[off + size - 1]) << ((size - 1) << 3);
	return sum;
    }

    private static void writeLongLE(byte[] data, int off, int size, long value) {
	// Writes exactly size bytes, low byte first, and drops any bits above them; the range checks
	// in writeVarLong keep the value within those bytes.
	for (int i = 0; i < size; ++i) {
	    data[off + i] = (byte)(value & 0xFF);
	    value >>= 8;
	}
    }
}
