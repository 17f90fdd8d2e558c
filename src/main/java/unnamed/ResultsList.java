package unnamed;

/**
 * Source of labelled views that fills caller-supplied arrays.
 */
public interface ResultsList extends ContainerNode {
    int getViewCount();

    void fill(final String[] p0, final int[] p1, final int[] p2, final LabelItem p3);

    LabelItem getPrimary();

    LabelItem getSecondary();

    ContainerNode attachItems(final Widget[] p0);
}
