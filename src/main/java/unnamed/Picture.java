package unnamed;

/**
 * Read access to a selected entry's index, count, payload and renderer.
 */
public interface Picture {
    int getIndex();

    int getCount();

    Object getPayload();

    GraphicsContext getRenderer();
}
