package unnamed;

/**
 * A widget that reports a length.
 */
public interface Separator extends Widget {
    public int getLength();
}
