package unnamed;

/**
 * A divider: orientation 1 is a horizontal line, any other a vertical one.
 */
public interface Separator extends Widget {
    /**
     * Only the value 1 is horizontal. SeparatorItem always returns 1.
     */
    public int getOrientation();
}
