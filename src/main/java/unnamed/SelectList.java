package unnamed;

import java.util.Vector;

/**
 * Vertical list of ListRow rows with one selected row; when the rows outgrow maxHeight it
 * switches to scrolling and keeps the selected row in view by shifting scrollOffset.
 */
public class SelectList extends BaseWidget implements Bounded {
	private Vector items = new Vector();
	RowStyle style;
	private boolean scrolling;
	private int scrollOffset;
	private int scrollBarWidth = 10;
	private int maxHeight;
	int selectedIndex = 0;
	private boolean wrapAround = false;
	
	public SelectList(int width, ObjectFactory context, boolean highlight, boolean wrap) {
		super(width, context);
		// The wrap argument is ignored here; wrapAround is always true once constructed.
		this.wrapAround = true;
		setPreferredWidth(Integer.MAX_VALUE);
		preferredHeight = Integer.MAX_VALUE;
		
		// The scroll renderer and footer style are shared through the factory's LayerSet and
		// created only by the first list that finds them missing.
		LayerSet layers = context.getLayerSet();
		if (layers.listRenderer == null) {
			layers.listRenderer = new ListRenderer();
		}
		setRenderer(layers.listRenderer);
		LayerSet footerLayers = context.getLayerSet();
		if (footerLayers.selectListStyle == null) {
			footerLayers.selectListStyle = new ListRowStyle(Theme.current.fontSize, 0xff000000, 0xffdbdbdb,
					context.getFont(2), context.getFont(2));
		}
		this.style = footerLayers.selectListStyle;
	}
	
	public final void addItem(ListRow item) {
		// The list listens to every row it adds, so rows added here report back to this list.
		item.setList(this);
		items.addElement(item);
	}
	
	public final ListRow getRow(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		return (ListRow)items.elementAt(index);
	}
	
	public final int getCount() {
		return items.size();
	}
	
	public final RowStyle getStyle() {
		return style;
	}
	
	/**
	 * A nonzero height from the superclass wins; otherwise the height is the sum of the rows that
	 * have focus, each followed by borderWidth, with the trailing border removed and the margins
	 * added.
	 */
	public final int getPreferredHeight() {
		if (super.getPreferredHeight() == 0) {
			int contentHeight = 0;
			for (int i = 0; i < items.size(); i++) {
				ListRow item;
				if ((item = (ListRow)items.elementAt(i)).isEnabled()) {
					contentHeight += item.getRowHeight(i == selectedIndex) + spacing;
				}
			}
			// Example: rows 20 and 30 with borderWidth 2 give 20+2+30+2-2 = 52 before margins;
			// with no counted rows the result is -borderWidth plus margins.
			return contentHeight - spacing + topInset + bottomInset;
		}
		return super.getPreferredHeight();
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Changes the selection: it returns false and changes nothing unless
	 * the row exists and is active, otherwise it deselects the old row, activates the new one and
	 * rescrolls.
	 */
	public final boolean selectRow(int index) {
		ListRow item2;

		if ((item2 = getRow(index)) == null || item2.isSelectable() == false) {
			return false;
		}
		ListRow item3;
		if ((item3 = getRow(selectedIndex)) != null) {
			item3.onFocusLost();
		}
		// The old row loses focus before the index moves and the new row is activated after, so
		// exactly one row is in the active state.
		selectedIndex = index;
		ListRow item;
		if ((item = getRow(selectedIndex)) != null) {
			item.invalidate();
		}
		if (updateScrolling()) {
			refresh();
		}
		WidgetScreen screen;
		if ((screen = getScreen()) != null) {
			screen.requestFocus();
		}
		return true;
	}
	
	public final boolean handleEvent(InputEvent event) {
		boolean handled;
		
		if (!(handled = super.handleEvent(event))) {
			if (event.type == 2) {
				int key;
				// previous item
				if ((key = event.eventY) == -3) {
					// findPreviousIndex and findNextIndex return -1 when no row qualifies, and
					// selectRow(-1) then returns false so the key stays unhandled.
					return selectRow(findPreviousIndex());
				}
				// next item
				if (key == -4) {
					return selectRow(findNextIndex());
				}
				if (key == -5 || key == -6 || key == -2) {
					handled = false;
				}
			} else if (event.type == 11) {
				if (event.eventX == 1) {
					int absoluteX = this.getAbsoluteX(), absoluteY = this.getAbsoluteY();
					int rowWidth = this.width;
					int pointerX = ((int[]) event.getPayload())[0];
					int pointerY = ((int[]) event.getPayload())[1];
					selectItemAt(this, pointerX, pointerY, rowWidth, absoluteX, absoluteY);
					return true;
				}
				if (event.eventX == 4) {
					return false;
				}
			} else {
				ListRow item;
				if (event.type == 52 && (item = getRow(selectedIndex)) != null) {
					item.handleInput(event);
				}
			}
		}
		return handled;
	}

	// Nearest selectable item before the current one, wrapping to the end if enabled; -1 if none.
	private int findPreviousIndex() {
		for (int i = selectedIndex - 1; i >= 0; i--) {
			ListRow item = getRow(i);
			if (item.isSelectable() && item.isEnabled()) {
				return i;
			}
		}
		if (wrapAround) {
			for (int i = items.size() - 1; i > selectedIndex; i--) {
				ListRow item = getRow(i);
				if (item.isSelectable() && item.isEnabled()) {
					return i;
				}
			}
		}
		return -1;
	}

	// Nearest selectable item after the current one, wrapping to the start if enabled; -1 if none.
	private int findNextIndex() {
		for (int i = selectedIndex + 1; i < items.size(); i++) {
			ListRow item = getRow(i);
			if (item.isSelectable() && item.isEnabled()) {
				return i;
			}
		}
		if (wrapAround) {
			for (int i = 0; i < selectedIndex; i++) {
				ListRow item = getRow(i);
				if (item.isSelectable() && item.isEnabled()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The pointer is first tested against the whole list, then rows are walked top to bottom from
	 * the top margin; only rows with focus take up space, and the selected row is measured at its
	 * selected height.
	 */
	private static void selectItemAt(SelectList menu, int pointerX, int pointerY, int rowWidth, int absoluteX, int absoluteY) {
		if (menu != null && menu.isEnabled() && pointerX >= menu.getAbsoluteX() && pointerX < menu.getAbsoluteX() + menu.getWidth()
				&& pointerY >= menu.getAbsoluteY() && pointerY < menu.getAbsoluteY() + menu.getHeight()) {
			int left = absoluteX + menu.leftInset;
			int top = absoluteY + menu.topInset + menu.scrollOffset;
			for (int index = 0; index < menu.items.size(); index++) {
				ListRow item = menu.getRow(index);
				if (item.isEnabled()) {
					if (pointerX >= left && pointerX < left + rowWidth && pointerY >= top
							&& pointerY < top + item.getRowHeight(menu.selectedIndex == index)) {
						if (item.isSelectable() && item.isEnabled()) {
							menu.selectRow(index);
						}
						// A hit on an inactive row still ends the search, so a click there changes
						// nothing.
						return;
					}
					top += item.getRowHeight(menu.selectedIndex == index) + menu.spacing;
				}
			}
		}
	}

	/**
	 * Commands come from the selected row first and fall back to the list's own commands when the
	 * row has none.
	 */
	public final MenuCommand[] getMenu(int index) {
		ListRow item;
		MenuCommand[] items = null;
		if ((item = getRow(selectedIndex)) != null) {
			items = item.getMenu(index);
		}
		if (items == null) {
			items = super.getMenu(index);
		}
		return items;
	}
	
	/**
	 * Sum of the visible rows' heights with the selected row at its selected size; borders and
	 * margins are not included.
	 */
	public final int getRowsHeight() {
		int total = 0;
		
		for (int i = 0; i < items.size(); i++) {
			if (getRow(i).isEnabled()) {
				total += getRow(i).getRowHeight(i == selectedIndex);
			}
		}
		return total;
	}
	
	/**
	 * Returns true only when scrollOffset moved, so callers refresh only then.
	 */
	private boolean updateScrolling() {
		boolean changed = false;
		
		if (getRowsHeight() > maxHeight) {
			if (!scrolling) {
				scrolling = true;
				scrollOffset = 0;
				// Entering scroll mode sets the second bound to scrollBarWidth + 1 to reserve
				// room; leaving scroll mode sets it back to 0.
				setInsets(leftInset, scrollBarWidth + 1, topInset, bottomInset);
			}
		} else if (scrolling) {
			scrolling = false;
			scrollOffset = 0;
			setInsets(leftInset, 0, topInset, bottomInset);
			container.setDirty(true);
		}
		if (scrolling) {
			if (selectedIndex >= 0 && selectedIndex < items.size()) {
				int top = topInset;
				int bottom = bottomInset;
				int offset = top;
				
				// Rows above the selection are measured unselected and each is followed by a
				// border, so offset is the selected row's top before scrolling.
				for (int i = 0; i < selectedIndex; i++) {
					offset += getRow(i).getRowHeight(false) + spacing;
				}
				int position = offset + scrollOffset;
				int selectedHeight = getRow(selectedIndex).getRowHeight(true);
				// Scroll so the selected row is just below the top margin if it is above it, or so
				// its bottom meets height - bottom if it runs below; a row taller than the view is
				// aligned by its bottom.
				if (position < top) {
					scrollOffset = top - offset;
					changed = true;
				} else if (position + selectedHeight > height - bottom) {
					// Example: height 100, bottom 4, offset 120, selected row 20 gives
					// scrollOffset 100-4-140 = -44.
					scrollOffset = height - bottom - (offset + selectedHeight);
					changed = true;
				}
			} else {
				scrollOffset = 0;
			}
		}
		return changed;
	}
	
	public final void setHeight(int height) {
		super.setHeight(height);
		// The height given here is also the threshold above which scrolling starts.
		maxHeight = height;
	}
	
	public final int getScrollOffset() {
		return scrollOffset;
	}
	
	public final void paint(GraphicsContext context, boolean flag) {

		if (!context.intersects(0, 0, width, height)) {
			return;
		}
		super.paint(context, flag);
	}
	
	public final boolean isScrollable() {
		// Reports whether the list is in scroll mode, not whether it is shown.
		return scrolling;
	}
	
	public final void onFocus() {
		super.onFocus();
		if (updateScrolling()) {
			refresh();
		}
	}
}
