/*
 * Draws an item's caption once, at the theme's list offsets, in the inactive foreground color.
 * reset sets opaque black text (-16777216 is 0xFF000000), font 5, a bottom inset, the largest
 * preferred size and container layout 2, so the widget must be a ContainerNode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListItemRenderer extends ToggleHandler {

	public ListItemRenderer(ObjectFactory f) {
		super(f);
	}

	public final void draw(GraphicsContext g, boolean focused,
			Widget item) {
		CaptionedItem captioned = (CaptionedItem) item;
		g.setFont(captioned.getFont());
		g.setColor(item.getForegroundColor(false));
		// anchor: left | top
		g.drawString(captioned.getCaption(), Theme.current.listItemSpacing,
				Theme.current.listPaddingTop, Graphics.TOP | Graphics.LEFT);
	}

	public final void reset(Widget w) {
		w.setForegroundColors(-16777216, -16777216);

		w.setTextModel(factory.getFont(5));

		w.setInsets(0, 0, Theme.current.detailLabelGap, 0);

		w.setPreferredWidth(Integer.MAX_VALUE);

		w.setPreferredHeight(Integer.MAX_VALUE);
		((ContainerNode) w).setLayout(factory
				.getContainerLayout(2));
	}
}
