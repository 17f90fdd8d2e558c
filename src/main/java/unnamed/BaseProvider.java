package unnamed;

/**
 * Holds the one codec TxNode encodes and decodes with.
 */
public final class BaseProvider {

    /**
     * One static instance for the whole program. getCodec never creates another.
     */
    private static Codec codec = new NumberCodec();

    public static Codec getCodec() {
        return codec;
    }
}
