package unnamed;

/**
 * A widget that shows a picture: the picture, its anchor point and its size.
 */
public interface PictureWidget extends Widget {
    /**
     * The anchor and image size come from the widget, not from the Picture.
     */
    public Picture getPicture();

    public int getAnchorX();

    public int getAnchorY();

    public int getImageWidth();

    public int getImageHeight();
}
