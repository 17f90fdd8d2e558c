/*
 * Shows its children in a vertically scrolling viewport. finishLayout sums the heights of the
 * visible children into contentHeight and calls updateScroll. updateScroll turns overflow mode on
 * or off and sets scrollOffset so that the deepest selected widget lies inside the viewport. Key
 * scrolling adds a second shift, extraOffset, which handleEvent moves one scrollStep at a time to
 * reveal items the selection cannot reach. paint translates the content by the sum of both shifts.
 * updateScroll is rerun after a handled navigation key, a new selected index and focus, and a
 * refresh is requested whenever it reports that it moved the content.
 */
package unnamed;

final class ScrollContainer extends SelectableContainer implements ScrollableItem {
    /**
     * Mirrors the height given to setHeight; the overflow test compares contentHeight with it.
     */
    private int viewportHeight;
    private int contentHeight;
    private boolean overflowing;
    /**
     * Focus-driven vertical shift of the content; negative values move the content up.
     */
    private int scrollOffset;
    /**
     * Manual shift from up and down keys, added on top of scrollOffset.
     */
    private int extraOffset;
    private int scrollBarWidth;
    /**
     * Stored as x, y, width, height; the up arrow's y is always 0.
     */
    private int[] upArrowBounds = new int[4];
    private int[] downArrowBounds = new int[4];
    /**
     * Pixels moved by one scrolling key press.
     */
    private int scrollStep = 10;
    /**
     * Set when a key press should scroll the raw content, with no selection to follow.
     */
    private boolean scrollingBackward;
    /**
     * Right inset from before overflow mode, restored when the content fits again.
     */
    private int savedRightInset;

    protected ScrollContainer(int widgetId, ObjectFactory factory) {
        super(widgetId, factory);
        this.setTileIndexes(-1, -1);
        LayerSet layers = factory.getLayerSet();
        // One ScrollBarPainter per layer set, created by the first scroll container and shared by
        // later ones.
        if (layers.scrollBarPainter == null) {
            layers.scrollBarPainter = new ScrollBarPainter(factory);
        }
        this.setRenderer(layers.scrollBarPainter);
        this.cyclic = true;
        this.layout = new LinearLayoutManager();
    }

    public final void paint(GraphicsContext g, boolean force) {
        // Nothing is drawn when the current clip does not touch this container's bounds.
        if (!g.intersects(0, 0, this.width, this.height)) {
            return;
        }
        this.ensureValidSelection();
        this.paintFrame(g);
        // Clips to the viewport inside the insets: width minus left and right insets,
        // viewportHeight minus top and bottom insets.
        g.pushClip(this.leftInset, this.topInset, this.width - this.rightInset - this.leftInset,
            this.viewportHeight - this.topInset - this.bottomInset);
        // The shift is undone and the clip popped in reverse order after the loop, so the caller's
        // coordinates and clip come back unchanged.
        g.translate(0, this.scrollOffset + this.extraOffset);
        for (int i = 0; i < this.children.size(); ++i) {
            Widget child;
            if (!(child = (Widget) this.children.elementAt(i)).isVisible()) continue;
            int x = child.getOffsetX();
            int y = child.getOffsetY();
            int childWidth = child.getWidth();
            int childHeight = child.getHeight();
            // Each child paints in its own coordinates and clip, which are removed before the next
            // child.
            g.translate(x, y);
            g.pushClip(0, 0, childWidth, childHeight);
            child.paint(g, force);
            g.popClip();
            g.translate(-x, -y);
        }
        g.translate(0, -this.scrollOffset - this.extraOffset);
        g.popClip();
    }

    // Switches the overflow state when needed and moves the content so the focused child stays visible.
    private boolean updateScroll() {
        boolean changed = false;
        // Content taller than the viewport switches to overflow mode and widens the right inset by
        // scrollBarWidth + 1 for the scroll bar; the old one is kept in savedRightInset for the way
        // back.
        if (this.getContentHeight() > this.viewportHeight) {
            if (!this.overflowing) {
                this.overflowing = true;
                // Both shifts are reset on each change of mode, so the content starts from the
                // top.
                this.scrollOffset = 0;
                this.extraOffset = 0;
                int inset = this.scrollBarWidth;
                this.savedRightInset = this.rightInset;
                // For example, with scrollBarWidth 8 and a right inset of 4, the new right inset
                // is 13 and 4 is kept for the way back.
                this.setInsets(this.leftInset, inset + 1 + this.savedRightInset,
                                this.topInset, this.bottomInset);
                changed = true;
            }
        } else if (this.overflowing) {
            this.overflowing = false;
            this.scrollOffset = 0;
            this.extraOffset = 0;
            this.setInsets(this.leftInset, this.savedRightInset,
                            this.topInset, this.bottomInset);
            changed = true;
        }
        // The inset change alters the width available to the children, so every child is marked
        // dirty and laid out again.
        if (changed) {
            this.markAllDirty();
            this.layout.layout(this);
        }
        if (this.overflowing) {
            Widget focused;
            // Walks the chain of selected children to the deepest one: it stops at a container
            // with no selection, at a non-container child, or at a container with no children.
            ContainerNode node = this;
            while (true) {
                Widget child;
                if ((child = node.getSelectedChild()) == null) {
                    focused = node;
                    break;
                }
                if (!(child instanceof ContainerNode)) {
                    focused = child;
                    break;
                }
                if ((node = (ContainerNode) child).getChildCount() == 0) {
                    focused = child;
                    break;
                }
            }
            // When the walk ends at this container, nothing is selected and there is nothing to
            // keep in view.
            if (focused != this && focused != null) {
                ContainerNode parent = focused.getContainer();
                // The limits start from this container's insets and grow by the insets of every
                // container between it and the focused widget, while y adds their offsets to give
                // the widget's position in this container's content.
                int topLimit = this.topInset;
                int bottomLimit = this.bottomInset;
                int y = focused.getOffsetY();
                while (parent != null && parent != this) {
                    int parentTop = parent.getTopInset();
                    int parentBottom = parent.getBottomInset();
                    topLimit += parentTop;
                    bottomLimit += parentBottom;
                    y += parent.getOffsetY();
                    parent = parent.getContainer();
                }
                // shiftedY is where the widget currently appears after scrolling.
                int shiftedY = y + this.scrollOffset;
                int focusedHeight = focused.getHeight();
                // Above the top limit: the widget is aligned with the top. For example, with y 50,
                // topLimit 2 and scrollOffset -80, shiftedY is -30, so scrollOffset becomes -48.
                if (shiftedY < topLimit) {
                    this.scrollOffset = topLimit - y;
                    return true;
                }
                // Below the bottom limit: the widget is aligned with the bottom. For example, with
                // height 100, bottomLimit 2, y 120, height 30 and offset 0, 150 > 98, so
                // scrollOffset becomes -52.
                if (shiftedY + focusedHeight > this.height - bottomLimit) {
                    // A widget taller than the usable height is aligned with its top at 0 instead,
                    // so its start stays visible.
                    if (focusedHeight > this.height - bottomLimit) {
                        this.scrollOffset = -y;
                    } else {
                        this.scrollOffset = this.height - bottomLimit - (y + focusedHeight);
                    }
                    return true;
                }
                // Finds the last visible child; -1 when there is none.
                int index = this.getChildCount() - 1;
                int lastVisible;
                while (true) {
                    if (index < 0) {
                        lastVisible = -1;
                        break;
                    }
                    if (this.getChild(index).isVisible()) {
                        lastVisible = index;
                        break;
                    }
                    --index;
                }
                if (lastVisible >= 0) {
                    Widget last;
                    int contentBottom = (last = this.getChild(lastVisible)).getOffsetY() + last.getHeight();
                    // gap is the empty space between the bottom of the content and the container's
                    // bottom after both shifts.
                    int gap = this.height - (contentBottom + this.scrollOffset + this.extraOffset);
                    // Blank space below the content is taken back by moving the content down. For
                    // example, with extraOffset -20 and a gap of 30, extraOffset becomes 10; that
                    // 10 is then moved into scrollOffset, and extraOffset returns to 0.
                    if (gap > 0) {
                        this.extraOffset += gap;
                        if (this.extraOffset > 0) {
                            gap = this.extraOffset;
                            this.extraOffset = 0;
                            this.scrollOffset += gap;
                        }
                        return false;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final int getScrollBarWidth() {
        return this.scrollBarWidth;
    }

    public final void setHeight(int height) {
        super.setHeight(height);
        // The viewport height always follows the height that was set.
        this.viewportHeight = height;
    }

    public final void finishLayout() {
        // contentHeight is the plain sum of the visible children's heights; no insets are added.
        this.contentHeight = 0;
        for (int i = 0; i < this.getChildCount(); ++i) {
            Widget child;
            if (!(child = this.getChild(i)).isVisible()) continue;
            this.contentHeight += child.getHeight();
        }
        // Nested layouts mark this container dirty again; the height is current, so no relayout.
        this.setDirty(false);
        // Every layout ends with an overflow check and a scroll to the focus.
        this.updateScroll();
    }

    public final int getContentHeight() {
        // Lays the children out again first when the container is dirty, so the returned sum is
        // current.
        if (this.isDirty() && this.layout != null) {
            this.layout.layout(this);
        }
        return this.contentHeight;
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public final boolean handleEvent(InputEvent event) {
        boolean handled = false;
        // An up key while the content is shifted up by hand (extraOffset below 0) skips the
        // selection logic, so each press first undoes manual scrolling.
        if (this.extraOffset >= 0 || event.type != 2 || event.eventY != -3) {
            handled = super.handleEvent(event);
        }
        // Type 2 events carry a key code in eventY; -3 is handled as up and -4 as down.
        if (event.type == 2) {
            if (handled) {
                // The selection moved, so the content is scrolled to keep the new focus visible.
                if (this.updateScroll()) {
                    this.refresh();
                }
            } else {
                int key;
                if ((key = event.eventY) == -3) {
                    boolean scrolled = false;
                    // With no selection (selectedIndex of -1), up scrolls the whole content by
                    // scrollStep, clamped so that scrollOffset never goes above 0.
                    if (this.selectedIndex == -1) {
                        this.scrollingBackward = true;
                    } else {
                        this.scrollingBackward = false;
                    }
                    if (this.scrollingBackward) {
                        // For example, scrollOffset -25 becomes -15, then -5, then 0 after the
                        // clamp; at 0, further presses do nothing and report the key as not
                        // handled.
                        if (this.scrollOffset < 0) {
                            this.scrollOffset += this.scrollStep;
                            if (this.scrollOffset > 0) {
                                this.scrollOffset = 0;
                            }
                            scrolled = true;
                            this.refresh();
                        }
                    } else if (this.extraOffset >= 0) {
                        // looks down the focus chain for a container that can still move its selection up
                        Widget node = this;
                        boolean canMoveUp;
                        while (true) {
                            if (!(node instanceof SelectableContainer)) {
                                canMoveUp = false;
                                break;
                            }
                            SelectableContainer container;
                            // A container that still has a selectable item above means the
                            // selection can move, so no manual scroll is needed.
                            if ((container = (SelectableContainer) node).findPreviousSelectable() != -1) {
                                canMoveUp = false;
                                break;
                            }
                            // No selectable item above but an index above 0 means the items above
                            // cannot be selected, so they are revealed by scrolling.
                            if (container.selectedIndex > 0) {
                                canMoveUp = true;
                                break;
                            }
                            node = container.getSelectedChild();
                        }
                        if (canMoveUp) {
                            // Manual scrolling back stops once the combined shift reaches 0.
                            if (this.scrollOffset + this.extraOffset < 0) {
                                this.extraOffset += this.scrollStep;
                                scrolled = true;
                                this.refresh();
                            }
                        } else {
                            // Nothing above is left to reveal, so the manual shift is dropped and
                            // the focus decides the position.
                            this.extraOffset = 0;
                            if (this.updateScroll()) {
                                this.refresh();
                            }
                        }
                    } else {
                        // extraOffset is negative here, so each press undoes one manual step down.
                        this.extraOffset += this.scrollStep;
                        scrolled = true;
                        this.refresh();
                    }
                    handled = scrolled;
                } else if (key == -4) {
                    boolean scrolled = false;
                    // Down scrolls the raw content only when nothing is selected and nothing below
                    // can be selected.
                    if (this.selectedIndex == -1 && this.findNextSelectable() == -1) {
                        this.scrollingBackward = true;
                    } else {
                        this.scrollingBackward = false;
                    }
                    if (!this.scrollingBackward) {
                        // looks down the focus chain for a container that can still move its selection down
                        Widget node = this;
                        boolean canMoveDown;
                        while (true) {
                            if (!(node instanceof SelectableContainer)) {
                                canMoveDown = false;
                                break;
                            }
                            SelectableContainer container;
                            if ((container = (SelectableContainer) node).findNextSelectable() != -1) {
                                canMoveDown = false;
                                break;
                            }
                            // No selectable item below, but items exist after the selection, so
                            // they are revealed by scrolling.
                            if (container.selectedIndex < container.getChildCount() - 1) {
                                canMoveDown = true;
                                break;
                            }
                            node = container.getSelectedChild();
                        }
                        if (canMoveDown) {
                            // Moves on while the content bottom is at least viewportHeight -
                            // scrollStep. For example, with viewport 100, content 150 and shift
                            // -40, 110 ≥ 90 gives -50; 100 gives -60; 90 gives -70; then 80 < 90
                            // stops.
                            if (this.scrollOffset + this.extraOffset + this.getContentHeight() >= this.viewportHeight - this.scrollStep) {
                                this.extraOffset -= this.scrollStep;
                                scrolled = true;
                                this.refresh();
                            }
                        } else if (this.updateScroll()) {
                            this.refresh();
                        }
                    } else if (this.scrollOffset + this.getContentHeight() >= this.viewportHeight - this.scrollStep) {
                        this.scrollOffset -= this.scrollStep;
                        scrolled = true;
                        this.refresh();
                    }
                    handled = scrolled;
                }
            }
        }
        return handled;
    }

    public final void setScrollBarWidth(int barWidth) {
        this.scrollBarWidth = barWidth;
    }

    public final int getScrollBarX() {
        // The scroll bar sits against the right edge, scrollBarWidth pixels wide.
        return this.width - this.scrollBarWidth;
    }

    public final boolean isScrollable() {
        return this.overflowing;
    }

    public final int getExtraOffset() {
        return this.extraOffset;
    }

    public final void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        // Changing the selection rescrolls so the new item is visible.
        if (this.updateScroll()) {
            this.refresh();
        }
    }

    public final int getScrollShift() {
        // The total vertical shift that paint applies to the content.
        return this.scrollOffset + this.extraOffset;
    }

    public final void onFocus() {
        super.onFocus();
        if (this.updateScroll()) {
            this.refresh();
        }
    }

    public final void setUpArrowBounds(int x, int width, int height) {
        this.upArrowBounds[0] = x;
        // The up arrow's top is fixed at 0; only x, width and height are taken from the caller.
        this.upArrowBounds[1] = 0;
        this.upArrowBounds[2] = width;
        this.upArrowBounds[3] = height;
    }

    public final void setDownArrowBounds(int x, int y, int areaWidth, int areaHeight) {
        this.downArrowBounds[0] = x;
        this.downArrowBounds[1] = y;
        this.downArrowBounds[2] = areaWidth;
        this.downArrowBounds[3] = areaHeight;
    }
}
