package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Item that draws an icon with a number on it.
 */
public final class CounterItem extends MapOverlay {

	/**
	 * The pen slot used for the counter text
	 */
	private static int FONT_SLOT = 5;

	/**
	 * The icon resource ID used when selected
	 */
	private static int ICON_FOCUSED = 313;

	/**
	 * The icon resource ID used otherwise
	 */
	private static int ICON_NORMAL = 314;

	/**
	 * The value of the counter item
	 */
	private int value;

	/**
	 * Passed on when loading the icon
	 */
	private ResourceBundle bundle;

	/**
	 * Indicates if the item is currently selected
	 */
	private boolean selected = false;

	boolean shown = true;

	/**
	 * Constructor
	 * 
	 * @param entry
	 *            The feature entry giving the icon size
	 * @param count
	 *            The value of the counter item
	 * @param selected
	 *            Whether the item is selected
	 */
	public CounterItem(FeatureEntry entry, ObjectFactory context, ResourceBundle iconBundle, int count, boolean selected) {
		// Uses a 0 by 0 size when the entry or its address is missing.
		super((entry != null && entry.getAddress() != null) ? entry.getAddress().getLatitude() : 0, (entry != null && entry.getAddress() != null) ? entry.getAddress().getLongitude() : 0, context);

		this.value = count;
		this.selected = selected;
		this.bundle = iconBundle;
	}

	/**
	 * Update the counter with the given value
	 * 
	 * @param entry
	 *            The feature entry
	 * @param count
	 *            The value of the counter item
	 */
	public final void updateFrom(FeatureEntry entry, int count) {
		// Leaves value and size unchanged when there is no address.
		if (entry == null || entry.getAddress() == null)
			return;

		this.value = count;

		super.mapX = entry.getAddress().getLatitude();
		super.mapY = entry.getAddress().getLongitude();
	}

	/**
	 * render the counter item
	 * 
	 * @param g
	 *            The graphics context
	 */
	public final void render(GraphicsContext g, int width, int height) {
		if (!shown)
			return;

		Picture icon2;

		if (selected) {
			icon2 = BundleIcon.loadIcon(ICON_FOCUSED, factory, bundle);
		} else {
			icon2 = BundleIcon.loadIcon(ICON_NORMAL, factory, bundle);
		}

		int iconHeight = 0;

		if (icon2 != null) {
			// The icon sits centred above the origin.
			g.drawImage(icon2, 0, 0, Graphics.BOTTOM | Graphics.HCENTER);
			iconHeight = icon2.getHeight();
			this.boundsWidth = icon2.getWidth();
			this.boundsHeight = iconHeight;
			// The map view sets the cell position before each render; this turns it into the
			// top-left corner of the icon.
			boundsX -= boundsWidth / 2;
			boundsY -= boundsHeight;
		}

		g.setFont(factory.getFont(FONT_SLOT));
		g.setColor(0x000000);
		// Draw the value of the counter item
		g.drawString(value + "",
				0,
				(-iconHeight << 2) / 7, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Sets the visibility of the item
	 * 
	 * @param visible
	 *            true if the item should be visible
	 */
	public final void setVisible(boolean visible) {
		this.shown = visible;
	}

}
