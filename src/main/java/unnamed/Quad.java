package unnamed;

/**
 * Four screen corners of a tile that has no image yet.
 */
final class Quad {
    /**
     * Package-private fields that are set directly, with no check on corner order.
     */
    int x0, y0;
    int x1, y1;
    int x2, y2;
    int x3, y3;
}
