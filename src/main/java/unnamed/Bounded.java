package unnamed;

/**
 * Component data model.
 */
public interface Bounded extends SelectableModel {
    /**
     * @return the width of the menu entry.
     */
    public int getWidth();

    /**
     * @return the height of the menu entry.
     */
    public int getHeight();

    /**
     * @return if this object should be drawn or not.
     */
    public boolean isVisible();
}
