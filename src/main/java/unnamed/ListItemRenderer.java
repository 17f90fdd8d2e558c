package unnamed;

public final class ListItemRenderer extends ToggleHandler {

	public ListItemRenderer(ObjectFactory f) {
		super(f);
	}

	public final void draw(GraphicsContext g, boolean textReversed,
			Widget item) {
		CaptionedItem lni = (CaptionedItem) item;
		g.setFont(lni.getPaint());
		g.setColor(item.getBorderColor(false));
		// anchor: left | top
		g.drawString(lni.getCaption(), Theme.current.labelX,
				Theme.current.labelY, 20);
	}

	public final void reset(Widget w) {
		// -16777216 is opaque black (0xFF000000) in ARGB.
		w.setBorderColors(-16777216, -16777216);

		w.setFont(factory.getPen(5));

		w.setBounds(0, 0, Theme.current.labelRight, 0);

		// Integer.MAX_VALUE for focus index and content height lets the item take any size the
		// layout allows.
		w.setFocusIndex(Integer.MAX_VALUE);

		w.setContentHeight(Integer.MAX_VALUE);
		((ContainerNode) w).setCallback(factory
				.getCallback(2));
	}
}
