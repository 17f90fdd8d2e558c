package unnamed;

/**
 * Look of a RowItem: its image at the point its alignment picks, and a preferred size of the
 * image plus the insets unless a fill or fit size was set.
 */
final class RowItemPainter extends Renderer {

	public final void reset(Widget widget) {
		PictureWidget row = (PictureWidget) widget;
		// The two marker values are left as they are. Any other width or height is replaced by the
		// image size plus the insets.
		if (widget.getPreferredWidth() != Integer.MAX_VALUE && widget.getPreferredWidth() != Integer.MAX_VALUE - 1) {
			widget.setPreferredWidth(row.getImageWidth() + widget.getLeftInset() + widget.getRightInset());
		}
		if (widget.getPreferredHeight() != Integer.MAX_VALUE && widget.getPreferredHeight() != Integer.MAX_VALUE - 1) {
			widget.setPreferredHeight(row.getImageHeight() + widget.getTopInset() + widget.getBottomInset());
		}
	}

	public final void draw(GraphicsContext g, boolean focused, Widget widget) {
		PictureWidget row = (PictureWidget) widget;
		if (row.getPicture() != null) {
			// Nothing is drawn without a picture. The widget's alignment is passed along with the
			// anchor point.
			g.drawImage(row.getPicture(), row.getAnchorX(), row.getAnchorY(), widget.getAlignment());
		}
	}
}
