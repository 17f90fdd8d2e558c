package unnamed;

/**
 * A list widget as a menu sees it.
 */
public interface Container extends Widget, Bounded {
}
