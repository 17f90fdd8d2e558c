/*
 * Stacks a container's visible children from top to bottom. A first pass sums the preferred
 * heights of fixed-height children and counts the flexible ones. A second pass gives each child
 * its x, y, width and height, lays out stretched nested containers straight away, and advances y
 * by the child's height plus spacing. At the end, a container carrying the shrink hint is cut down
 * to its content height. measureFlex estimates how tall a flexible child's content is.
 */
package unnamed;

final class LinearLayoutManager extends AbstractLayout {

	public LinearLayoutManager() {
	}

	public final void layout(ContainerNode container) {
		container.layoutChildren();
		container.setDirty(false);
		if (container.getChildCount() > 0) {
			int innerHeight = container.getHeight() - container.getTopInset() - container.getBottomInset();
			int fixedHeight = 0;
			int flexCount = 0;
			int innerWidth = container.getWidth() - container.getLeftInset() - container.getRightInset();

			// Integer.MAX_VALUE and 2147483646 are size hints, not fixed sizes
			for (int index = 0; index < container.getChildCount(); ++index) {
				Widget child;
				(child = container.getChild(index)).refresh(false);
				if (child.isVisible()) {
					int prefHeight;
					if ((prefHeight = child.getPreferredHeight()) != Integer.MAX_VALUE && prefHeight != 2147483646) {
						fixedHeight += prefHeight;
					} else {
						++flexCount;
					}
				}
			}

			int freeHeight = 0;
			// Free height is offered only when some child is flexible. With 100 inner height, 60
			// fixed and any flexible child, freeHeight is 40.
			if (flexCount > 0) {
				freeHeight = innerHeight - fixedHeight;
			}

			if (freeHeight < 0) {
				freeHeight = 0;
			}

			int y = container.getTopInset();

			for (int index = 0; index < container.getChildCount(); ++index) {
				boolean stretched = false;
				Widget child;
				if ((child = container.getChild(index)).isVisible()) {
					child.setOffsetX(container.getLeftInset());
					child.setOffsetY(y);
					int maxWidth;
					if ((maxWidth = child.getPreferredWidth()) != Integer.MAX_VALUE && maxWidth != 2147483646) {
						// Fixed widths are clamped to the inner width: a preferred width of 200 in
						// an inner width of 120 gives 120.
						child.setWidth(maxWidth < innerWidth ? maxWidth : innerWidth);
					} else {
						child.setWidth(innerWidth);
						stretched = true;
					}

					int prefHeight;
					if ((prefHeight = child.getPreferredHeight()) != Integer.MAX_VALUE && prefHeight != 2147483646) {
						child.setHeight(prefHeight);
					} else {
						if (container instanceof ScrollableItem && child.getPreferredHeight() == 2147483646) {
							child.setHeight(0);
						} else {
							int measured = this.measureFlex(child);
							// Each flexible child is offered the whole freeHeight, not a share of
							// it. A child whose measured content is taller keeps its measured
							// height, so the stack can run past the container's bottom.
							if (freeHeight < measured && measured != Integer.MAX_VALUE && measured != 2147483646) {
								child.setHeight(measured);
							} else {
								child.setHeight(freeHeight);
							}
						}

						stretched = true;
					}

					if (stretched && child instanceof ContainerNode) {
						ContainerNode nested;
						if ((nested = (ContainerNode) child).getLayout() != null) {
							nested.invalidate();
							nested.getLayout().layout(nested);
						}

						// Only a shrink-hinted nested container that used less than the free
						// height reduces what is left for the flexible children after it.
						if (child.getPreferredHeight() == 2147483646 && child.getHeight() < freeHeight) {
							freeHeight -= child.getHeight();
						}
					}

					y += child.getHeight() + container.getSpacing();
				}
			}

			// y ends one spacing past the last child, so that spacing is taken back off. Children
			// of heights 10 and 20 with spacing 2 and zero insets give y 34 and a content height
			// of 32.
			int contentHeight = y + container.getBottomInset() - container.getSpacing();
			if (container.getPreferredHeight() == 2147483646
					&& (container.getHeight() > contentHeight || container.getHeight() == 0)) {
				container.setHeight(contentHeight);
				container.setDirty(false);
			}

			if (container.getPreferredWidth() == 2147483646) {
				int contentWidth = innerWidth + (container.getLeftInset() + container.getRightInset());
				if (container.getWidth() > contentWidth || container.getWidth() == 0) {
					container.setWidth(contentWidth);
					container.setDirty(false);
				}
			}
		} else if (container.getPreferredHeight() == 2147483646) {
			container.setHeight(0);
			container.setDirty(false);
		}

		container.finishLayout();
	}

	/**
	 * Returns 0 for scrollable items and the preferred height for plain widgets. For a container
	 * it returns the sum of its children's measures, but stops at the first child whose measure is
	 * a hint value and returns that hint instead.
	 */
	private int measureFlex(Widget node) {
		if (node instanceof ScrollableItem) {
			return 0;
		}

		if (node instanceof ContainerNode) {
			int total = 0;
			ContainerNode container = (ContainerNode) node;

			for (int index = 0; index < container.getChildCount(); ++index) {
				Widget child;
				(child = container.getChild(index)).refresh(false);
				int measured;
				if ((measured = this.measureFlex(child)) == Integer.MAX_VALUE || measured == 2147483646) {
					return measured;
				}

				total += measured;
			}

			return total;
		}

		return node.getPreferredHeight();
	}
}
