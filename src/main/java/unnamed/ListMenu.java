/*
 * Shows a DropDownList's choices as a scrolling list of strings that grows down from the top inset
 * or up from the bottom inset, depending on topDown. Key moves go through selectNext and
 * selectPrevious, which keep the selection inside the window of shownRows rows beginning at
 * scrollOffset. paint draws from scrollOffset until rows leave the clip and stores the font height
 * in the owner's itemHeight, which the pointer hit test then reuses. Event subtype 4 hands the
 * selected string back to the owner and closes the popup.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class ListMenu extends BaseWidget {
    /**
     * Choice strings; null is treated as an empty list.
     */
    Vector items;
    /**
     * -1 means nothing is selected, and the first move down then selects index 0.
     */
    int selectedIndex;
    int visibleCount;
    /**
     * Size of the window that moveDown keeps the selection inside.
     */
    int shownRows;
    /**
     * Index of the first item drawn: at the top in top-down mode, at the bottom otherwise.
     */
    private int scrollOffset;
    /**
     * Chooses the growth direction for painting, hit testing and key moves alike.
     */
    boolean topDown;
    private final DropDownList owner;

    public ListMenu(DropDownList owner, int visibleCount, ObjectFactory factory) {
        super(3, factory);
        this.owner = owner;
        this.selectedIndex = -1;
        this.visibleCount = visibleCount;
        setInsets(Theme.current.listPaddingLeft, Theme.current.listPaddingRight, 2, 2);
        setPreferredWidth(Integer.MAX_VALUE);
    }

    public final void setTopDown(boolean topDown) {
        this.topDown = topDown;
        this.refresh();
    }

    public final int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.refresh();
    }

    public final String getSelectedItem() {
        if (this.items != null && this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            return (String) this.items.elementAt(this.selectedIndex);
        }
        return null;
    }

    /**
     * In top-down mode, "next" walks toward higher indexes (down the screen, away from the field
     * above); bottom-up, toward lower ones, so key direction follows the screen layout.
     */
    public final boolean selectNext() {
        if (!this.topDown) {
            return this.moveUp();
        }
        return this.moveDown();
    }

    public final boolean selectPrevious() {
        if (!this.topDown) {
            return this.moveDown();
        }
        return this.moveUp();
    }

    /**
     * Scrolls so the selection stays inside a window of shownRows rows starting at scrollOffset.
     * For example, with shownRows 4, offset 0 and selection moving to 4, the offset becomes 4 - 4
     * + 1 = 1. Assumes items is non-null.
     */
    private boolean moveDown() {
        if (this.selectedIndex < this.items.size() - 1) {
            this.selectedIndex++;
            if (this.selectedIndex > this.scrollOffset + this.shownRows - 1) {
                this.scrollOffset = this.selectedIndex - this.shownRows + 1;
            }
            this.refresh();
            return true;
        }
        return false;
    }

    /**
     * If the selection moves above the window, the window starts at it: offset 3 and a move to 2
     * give offset 2. At index 0 or -1 nothing changes and false is returned.
     */
    private boolean moveUp() {
        if (this.selectedIndex > 0) {
            this.selectedIndex--;
            if (this.selectedIndex < this.scrollOffset) {
                this.scrollOffset = this.selectedIndex;
            }
            this.refresh();
            return true;
        }
        return false;
    }

    @Override
    public final void paint(GraphicsContext g, boolean focused) {
        int bgColor;
        int rowX;
        g.setFont(this.getTextModel());
        this.getItemCount();
        // Drawing is clipped to the widget's own bounds.
        g.pushClip(this.getOffsetX(), this.getOffsetY(), this.getWidth(), this.getHeight());

        // Nothing is drawn and itemHeight is left unchanged for an empty list.
        if (this.items != null && this.items.size() > 0) {
            // row height, kept for hit-testing pointer presses
            owner.itemHeight = g.getFont().getHeight();
            if (this.topDown) {
                rowX = this.getLeftInset();
                int currentY = this.getTopInset();
                int itemIndex = this.scrollOffset;
                // Rows go from scrollOffset downward and stop at the last item or at the first row
                // outside the clip.
                while (itemIndex < this.items.size() && g.intersects(rowX, currentY, this.getWidth(), g.getFont().getHeight())) {
                    String text = (String) this.items.elementAt(itemIndex);
                    int fgColor;
                    // The selected row gets its own background and text colours.
                    if (this.selectedIndex == itemIndex) {
                        bgColor = -16777216;
                        fgColor = -1;
                    } else {
                        bgColor = -2368549;
                        fgColor = -16777216;
                    }

                    g.setColor(bgColor);
                    // The background spans the full width from x 0, while text starts at the left
                    // inset.
                    g.fillRect(0, currentY, this.getWidth(), g.getFont().getHeight());
                    g.setColor(fgColor);
                    g.drawString(text, rowX, currentY, Graphics.LEFT | Graphics.TOP);
                    currentY += g.getFont().getHeight() + this.getSpacing();
                    itemIndex++;
                }
            } else {
                rowX = this.getLeftInset();
                // The row at scrollOffset sits on the bottom inset and each later item moves up
                // one font height plus spacing, so higher indexes appear higher on screen.
                int bottomY = this.getHeight() - this.getBottomInset() - g.getFont().getHeight();
                int itemIndex = this.scrollOffset;
                while (itemIndex < this.items.size() && g.intersects(rowX, bottomY, this.getWidth(), g.getFont().getHeight())) {
                    String text = (String) this.items.elementAt(itemIndex);
                    int fgColor;
                    if (this.selectedIndex == itemIndex) {
                        bgColor = -16777216;
                        fgColor = -1;
                    } else {
                        bgColor = -2368549;
                        fgColor = -16777216;

                    }
                    g.setColor(bgColor);
                    g.fillRect(0, bottomY, this.getWidth(), g.getFont().getHeight());
                    g.setColor(fgColor);
                    g.drawString(text, rowX, bottomY, Graphics.LEFT | Graphics.TOP);
                    bottomY -= g.getFont().getHeight() + this.getSpacing();
                    itemIndex++;
                }
            }
        }


        g.popClip();
    }

    @Override
    public final boolean handleEvent(InputEvent event) {
        boolean handled = super.handleEvent(event);
        // Only type-11 events the base class did not consume are handled here.
        if (!handled && event.getType() == 11) {
            boolean result;
            // Subtype 1 carries a position as an int[] of x then y, compared with boxes that
            // include the widget offsets.
            if (event.getEventX() == 1) {
                final int pointerX = ((int[]) event.getPayload())[0];
                final int pointerY = ((int[]) event.getPayload())[1];
                int pressedIndex = -1;

                if (this.topDown) {
                    int topDownX = this.getLeftInset() + this.getOffsetX();
                    // Hit boxes are itemHeight plus spacing tall, so the gap after a row counts
                    // toward it; with top inset 2, offset Y 100, itemHeight 12 and spacing 1,
                    // boxes start at 102 and 115, so a press at y 120 picks the second row from
                    // scrollOffset.
                    int currentY = this.getTopInset() + this.getOffsetY();
                    int itemIndex = this.scrollOffset;
                    // Scanning stops at the last item or once a box starts below the widget's
                    // bottom edge.
                    while (itemIndex < this.items.size() && currentY <= this.getOffsetY() + this.getHeight()) {
                        if (BaseWidget.containsPoint(topDownX, currentY, this.getWidth(),
                                this.owner.itemHeight + this.getSpacing(), pointerX, pointerY)) {
                            pressedIndex = itemIndex;
                            break;
                        }
                        currentY += this.owner.itemHeight + this.getSpacing();
                        itemIndex++;
                    }
                } else {
                    int bottomUpX = this.getLeftInset() + this.getOffsetX();
                    // Bottom-up boxes start at the bottom inset and move up one itemHeight plus
                    // spacing per item, matching paint.
                    int currentY = this.getHeight() - this.getBottomInset() - this.owner.itemHeight + this.getOffsetY();
                    int itemIndex = this.scrollOffset;
                    while (itemIndex < this.items.size() && currentY >= this.getOffsetY()) {
                        if (BaseWidget.containsPoint(bottomUpX, currentY, this.getWidth(),
                                this.owner.itemHeight + this.getSpacing(), pointerX, pointerY)) {
                            pressedIndex = itemIndex;
                            break;
                        }
                        currentY -= this.owner.itemHeight + this.getSpacing();
                        itemIndex++;
                    }
                }

                // A press outside every row leaves the selection as it is and returns the base
                // class's result.
                if (pressedIndex >= 0) {
                    this.setSelectedIndex(pressedIndex);
                    result = true;
                } else {
                    result = handled;
                }
            } else {
                result = handled;
                // Subtype 4 commits the owner's pending text, copies the list's selected string
                // into the owner, applies it only when it is not null, and returns the result of
                // closing the popup.
                if (event.getEventX() == 4) {
                    owner.commitPendingText();
                    owner.selectedText = this.owner.list.getSelectedItem();
                    if (owner.selectedText != null) {
                        owner.applySelection();
                    }
                    result = owner.closePopup();
                }
            }

            return result;
        } else {
            return handled;
        }

    }

}
