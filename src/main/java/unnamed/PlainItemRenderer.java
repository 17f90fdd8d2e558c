/*
 * Draws labels like ItemRenderer, but passes text through unfitted, with no truncation.
 */
package unnamed;

public final class PlainItemRenderer extends ItemRenderer {
	public PlainItemRenderer(ObjectFactory context) {
		super(context);
	}
	
	protected final String formatText(String text, int width, TextFont font, boolean ellipsis) {
		return text;
	}
}
