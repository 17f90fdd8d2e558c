package unnamed;

/**
 * Interface for objects that provide a value table
 */
public interface ValueSource {

    /**
     * Returns current value
     */
    ValueTable getValue();
}
