package unnamed;

/**
 * A widget that reports a length.
 */
public interface Sized2 extends Widget {
    public int getLength();
}
