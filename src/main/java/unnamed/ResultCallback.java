package unnamed;

/**
 * Receives one result with its key, kind, text fields and a list of values.
 */
public interface ResultCallback extends ContainerNode {
   void onResult(String key, int kind, String first, String second, String third, String[] values, String fourth, String fifth, boolean flag);
}
