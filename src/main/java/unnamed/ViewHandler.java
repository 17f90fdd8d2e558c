/*
 * Marker interface that adds no members beyond those of Sized.
 */
package unnamed;

public interface ViewHandler extends Sized {
}
