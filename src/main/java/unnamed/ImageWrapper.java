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
	
	public final GraphicsContext getRenderer() {
		// The renderer is created lazily once and reused; with no image it stays null.
		if (graphics == null && image != null){
			graphics = new MidpGraphics();
			graphics.setGraphics(image.getGraphics());
		}
		return graphics;
	}
	
	/**
	 * Returns the image height despite the name.
	 */
	public final int getIndex() {
		return image.getHeight();
	}
	
	public final Object getPayload() {
		return image;
	}

	/**
	 * Returns the image width despite the name.
	 */
	public final int getCount() {
		return image.getWidth();
	}

}
