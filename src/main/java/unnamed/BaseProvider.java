package unnamed;

/**
 * Holds the one codec TxNode encodes and decodes with.
 */
public final class BaseProvider {

    private static Codec provider = new NumberCodec();

    public static Codec getProvider() {
        return provider;
    }
}
