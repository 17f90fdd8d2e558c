package unnamed;

import javax.microedition.lcdui.Image;

/**
 * MIDP Image wrapper class.
 */
final class ImageWrapper implements Picture {
	Image image;
	private GraphicsContext graphics;
	
	/**
	 * @param width
	 *            Image width
	 * @param height
	 *            Image height
	 */
	protected ImageWrapper(int width, int height) {
		image = Image.createImage(width, height);
	}
	
	protected ImageWrapper(byte[] blob) {
		image = Image.createImage(blob, 0, blob.length);		
	}
	
	/**
	 * Leaves the image null, so the height and width getters throw until it is set.
	 */
	protected ImageWrapper() {		
	}
	
	public final GraphicsContext getGraphics() {
		// The renderer is created lazily once and reused; with no image it stays null.
		if (graphics == null && image != null){
			graphics = new MidpGraphics();
			graphics.setGraphics(image.getGraphics());
		}
		return graphics;
	}
	
	/**
	 * Returns the image height.
	 */
	public final int getHeight() {
		return image.getHeight();
	}
	
	public final Object getImage() {
		return image;
	}

	/**
	 * Returns the image width.
	 */
	public final int getWidth() {
		return image.getWidth();
	}

}
