/*
 * Keeps tabs as children but lays out and paints only the selected one, which fills the container
 * inside its insets. Children are added only through addTab, and the first tab added becomes
 * selected. Keys -5 and -6 that the selected child does not consume move the selection through
 * selectInternal with 1 or 2 and repaint. refresh folds the selected tab's dirty flag into the
 * container's and resets the renderer when the result is dirty.
 */
package unnamed;

final class TabContainer extends SelectableContainer implements ItemListView {

	protected TabContainer(Renderer tabRenderer, ObjectFactory factory) {
		super(0, factory);
		this.setLayout(factory.getContainerLayout(0));
		this.setRenderer(tabRenderer);
	}

	public final void addTab(OrdinalItem item) {
		super.addChild(item);
		if (selectedIndex < 0) {
			this.selectedIndex = 0;
		}
	}

	public final void addChild(Widget child) {
		// Blocks direct adds so every child is an OrdinalItem, which getTab casts to.
		throw new RuntimeException(
				"Unsupported function addChild, use addTab instead");
	}

	public final OrdinalItem getTab(int index) {
		return (OrdinalItem) super.getChild(index);
	}

	public final int getTabCount() {
		return this.getChildCount();
	}

	public final void setSelectedIndex(final int index) {
		// An index that is the same as the current one or out of range is ignored without any
		// error.
		if (index != this.selectedIndex && index >= 0
				&& index < this.getChildCount()) {
			super.setSelectedIndex(index);
			this.markAllDirty();
			this.refresh();
		}
	}

	public final boolean handleEvent(final InputEvent event) {
		boolean consume = super.dispatchToChild(event);
		// Tab switching by key happens only for type 2 events, and only when there are at least
		// two tabs.
		if (!consume && event.type == 2 && this.getChildCount() > 1) {
			int key = event.eventY;
			if (key == -5) {
				if (this.selectInternal(1, true, false)) {
					this.markAllDirty();
					this.refresh();
				}
				consume = true;
			}
			else if (key == -6) {
				if (this.selectInternal(2, true, false)) {
					this.markAllDirty();
					this.refresh();
				}
				consume = true;
			}
			// key codes -3 and -4 are consumed without further action
			else if (key == -3) {
				consume = true;
			}
			else if (key == -4) {
				consume = true;
			}
		}
		return consume;
	}

	public final void refresh(boolean force) {
		if (renderer != null) {
			// check current tab's dirty status
			OrdinalItem currentItem = this.getTab(this.selectedIndex);
			if (currentItem != null) {
				// The container counts as dirty when either the container itself or the current
				// tab is dirty.
				dirty |= currentItem.isDirty();
			}
			if (dirty) {
				layoutDirty = false;
				renderer.reset(this);
			}
		}
	}

	public final void setDirty(boolean dirty) {
		super.setDirty(dirty);
	}

	public final void setWrapping(boolean isWrapping) {

	}

	public final void finishLayout() {
		// finishLayout needs a valid selected index, because getTab is used without a check.
		OrdinalItem currentItem = this.getTab(this.selectedIndex);
		currentItem.setOffsetX(leftInset);
		currentItem.setOffsetY(topInset);
		currentItem.setWidth(width - leftInset - rightInset);
		currentItem.setHeight(height - topInset
				- bottomInset);
		if (currentItem.getLayout() != null) {
			currentItem.getLayout().layout(currentItem);
		}
	}

	public final void paint(GraphicsContext g, boolean focused) {
		if (!g.intersects(0, 0, width,  height)) {
			return;
		}
		// The selection is validated before selectedIndex is used to pick the tab to paint.
		this.ensureValidSelection();
		
		if (isDirty() && this.getLayout() != null) {
			this.getLayout().layout(this);
		}

		final OrdinalItem currentItem = this.getTab(this.selectedIndex);

		paintFrame(g);
		if (currentItem.isEnabled()) {
			final int originX = currentItem.getOffsetX();
			final int originY = currentItem.getOffsetY();
			final int tabWidth = currentItem.getWidth();
			final int tabHeight = currentItem.getHeight();
			// The translate and clip let the tab paint in its own coordinates. They are undone in
			// reverse order, so later drawing uses the container's origin again.
			g.translate(originX, originY);
			g.pushClip(0, 0, tabWidth, tabHeight);
			currentItem.paint(g, focused);
			g.popClip();
			g.translate(-originX, -originY);
		}
		paintContent(g);
	}
}
