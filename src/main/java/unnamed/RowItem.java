package unnamed;

/**
 * A non-focusable widget that draws one picture at a point chosen by its alignment bits.
 */
public final class RowItem extends BaseWidget implements PictureWidget {
	private Picture image;

	/**
	 * Starts unfocusable and centred (alignment 3); all image rows built from one dispatcher share
	 * one lazily created key layer as their renderer.
	 */
	public RowItem(int id, ObjectFactory context, Picture image) {
		super(id, context);
		this.setFocusable(false);
		this.image = image;
		this.setAlignment(3);
		LayerSet layers;
		if ((layers = context.getLayerSet()).rowItemPainter == null) {
			layers.rowItemPainter = new RowItemPainter();
		}

		this.setRenderer(layers.rowItemPainter);
	}

	public final Picture getPicture() {
		return this.image;
	}

	/**
	 * Alignment bit 4 anchors at leftInset and bit 8 at width minus rightInset; otherwise the
	 * horizontal centre is used.
	 */
	public final int getAnchorX() {
		int alignment;
		// When bits 4 and 8 are both set, bit 4 wins.
		return ((alignment = this.getAlignment()) & 4) != 0 ? this.leftInset
				: ((alignment & 8) != 0 ? this.width - this.rightInset : this.width / 2);
	}

	/**
	 * Bit 16 anchors at topInset and bit 32 at height minus bottomInset; otherwise the
	 * vertical centre.
	 */
	public final int getAnchorY() {
		int alignment;
		// When bits 16 and 32 are both set, bit 16 wins.
		return ((alignment = this.getAlignment()) & 16) != 0 ? this.topInset
				: ((alignment & 32) != 0 ? this.height - this.bottomInset : this.height / 2);
	}

	/**
	 * Both image-derived values fall back to 0 when no image is set.
	 */
	public final int getImageHeight() {
		return this.image == null ? 0 : this.image.getHeight();
	}

	public final int getImageWidth() {
		return this.image == null ? 0 : this.image.getWidth();
	}
}
