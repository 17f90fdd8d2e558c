/*
 * Describes an image by its size, native image object and drawing context.
 */
package unnamed;

public interface Picture {
    int getHeight();

    int getWidth();

    Object getImage();

    GraphicsContext getGraphics();
}
