package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;

public final class ChoiceItemPainter extends Renderer {
	private UiFactory factory;

	public ChoiceItemPainter(ObjectFactory context) {
		// The factory must be a UiFactory, or this cast throws ClassCastException.
		this.factory = (UiFactory) context;
	}

	/**
	 * Items of exclusive and multiple choice lists draw an icon that depends on the selected and
	 * focused states; other lists draw no icon.
	 */
	public final void draw(GraphicsContext graphics, boolean selected, Widget node) {
		// Only SelectableItem nodes can be drawn here; any other widget fails this cast.
		SelectableItem item = (SelectableItem) node;
		int x = item.getLeftInset();
		int y = item.getTopInset();
		int innerHeight = item.getHeight() - item.getTopInset() - item.getBottomInset();
		graphics.setFont(node.getTextModel());
		Picture icon = null;
		if (item.getList().getMode() == Choice.EXCLUSIVE) {
			if (item.isSelected()) {
				icon = item.isActive() ? ImageLoader.loadImage(123, 0) : ImageLoader.loadImage(120, 0);
			} else {
				icon = item.isActive() ? ImageLoader.loadImage(122, 0) : ImageLoader.loadImage(121, 0);
			}

			// The icon is centred on half the pen height below the top padding.
			graphics.drawImage(icon, x, y + graphics.getFont().getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
		} else if (item.getList().getMode() == Choice.MULTIPLE) {
			if (item.isSelected()) {
				icon = item.isActive() ? ImageLoader.loadImage(127, 0) : ImageLoader.loadImage(124, 0);
			} else {
				icon = item.isActive() ? ImageLoader.loadImage(126, 0) : ImageLoader.loadImage(125, 0);
			}

			graphics.drawImage(icon, x, y + graphics.getFont().getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
		}

		// Text starts after a square the size of the inner height plus spacing, and shifts further
		// by the icon's width when an icon exists.
		int textX = x + (innerHeight + item.getSpacing());
		// Lists in neither mode leave icon null, so their text starts right after the square.
		if (icon != null) {
			textX += icon.getWidth();
		}

		graphics.drawString(item.getText(), textX, item.getTopInset(), Graphics.TOP | Graphics.LEFT);
		if (item.isActive()) {
			// A focused item also draws a marker at the configured left icon padding.
			graphics.drawImage(ImageLoader.loadImage(46, 0), Theme.current.checkRowPadding,
					y + graphics.getFont().getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
		}

	}

	public final void setup(Widget node) {
		// The font and insets are read by reset, so setup must run first.
		node.setTextModel(this.factory.getFont(4));
		node.setInsets(Theme.current.choiceIndent, 0, Theme.current.choiceGap, 0);
	}

	public final void reset(Widget node) {
		// Height is one text line plus vertical padding, so setup must have set the font before
		// reset runs.
		node.setPreferredHeight(node.getTextModel().getHeight() + node.getTopInset() + node.getBottomInset());
		// The preferred width has no limit, so the width the row gets depends on its container.
		node.setPreferredWidth(Integer.MAX_VALUE);
	}
}
