/*
 * Lays out a container's children left to right in one row. A first pass adds up the fixed
 * preferred widths and counts the flexible children, meaning those whose preferred width is either
 * sentinel value. Flexible children share the width that is left equally; when there are none, the
 * leftover becomes gaps or side margins, depending on the alignment. A second pass places, sizes
 * and relays out each child and records the tallest; a third pass gives every child that height,
 * and then the container may shrink to fit.
 */
package unnamed;

final class RowLayout extends AbstractLayout {
    protected RowLayout() {}

    public final void layout(ContainerNode container) {
        container.layoutChildren();
        container.setDirty(false);
        if (container.getChildCount() > 0) {
            int available = container.getWidth() - container.getLeftInset() - container.getRightInset();
            int fixedWidth = 0;
            int flexCount = 0;

            int index;
            for(index = 0; index < container.getChildCount(); ++index) {
                Widget child = container.getChild(index);
                child.refresh(false);
                int preferred = child.getPreferredWidth();
                // 0x7FFFFFFF and 0x7FFFFFFE both mark a flexible width that is not counted in
                // fixedWidth.
                if(preferred != 0x7FFFFFFF && preferred != 0x7FFFFFFE) {
                    fixedWidth += preferred;
                }
                else {
                    ++flexCount;
                }
            }

            int flexWidth = 0;
            int gap = 0;
            int left = container.getLeftInset();
            int right = container.getRightInset();
            if(flexCount > 0) {
                // Example: available 200, fixed 80 and two flexible children give 60 each. A
                // negative share is clamped to 0 below.
                flexWidth = (available - fixedWidth) / flexCount;
            }
            else if(container.getChildCount() > 1) {
                // With alignment bit 1 set, the whole leftover becomes equal gaps. Example: three
                // children and 40 px left give a gap of 20.
                if((container.getAlignment() & 1) != 0) {
                    gap = (available - fixedWidth) / (container.getChildCount() - 1);
                }
                else {
                    // Otherwise the container spacing is kept. When each child's share of the
                    // leftover is larger, the excess becomes left and right margins that replace
                    // the insets. Example: free 30 and spacing 10 give left 10 and right 20. When
                    // the share is smaller, the gap shrinks to it.
                    int free = (available - fixedWidth) / (container.getChildCount() - 1);
                    gap = container.getSpacing();
                    if(free > gap) {
                        left = free / 2 - gap / 2;
                        right = free - left;
                    }
                    else {
                        gap = free;
                    }
                }

                if(gap < 0) {
                    gap = 0;
                }
            }

            if(flexWidth < 0) {
                flexWidth = 0;
            }

            int x = left;
            if(container.getChildCount() == 1 && flexCount == 0) {
                // A lone fixed-width child is centred in the available width.
                x = left + (available - fixedWidth) / 2;
            }

            int rowHeight = 0;
            for(index = 0; index < container.getChildCount(); ++index) {
                boolean relayout = false;
                Widget child = container.getChild(index);
                child.setOffsetX(x);
                child.setOffsetY(container.getTopInset());
                int preferred = child.getPreferredWidth();
                if(preferred == 0x7FFFFFFF || preferred == 0x7FFFFFFE) {
                    child.setWidth(flexWidth);
                    relayout = true;
                }
                else if(preferred > available - x) {
                    child.setWidth(available - x);
                }
                else {
                    child.setWidth(preferred);
                }

                // A child marked for flexible height gets a temporary height of 10000 so that its
                // own layout can run before it is measured.
                if(child.getPreferredHeight() == 0x7FFFFFFE) {
                    child.setHeight(10000);
                    relayout = true;
                }

                if(relayout && (child instanceof ContainerNode)) {
                    ContainerNode node = (ContainerNode)child;
                    if(node.getLayout() != null) {
                        node.getLayout().layout(node);
                    }
                }

                int preferredHeight = child.getPreferredHeight();
                // Flexible heights are taken from the child after its layout has run, not from its
                // preferred height.
                if(preferredHeight == 0x7FFFFFFF || preferredHeight == 0x7FFFFFFE) {
                    if((child instanceof ContainerNode)) {
                        ContainerNode node = (ContainerNode)child;
                        if((node.isDirty())) {
                            if(node.getLayout() != null) {
                                node.getLayout().layout(node);
                            }
                        }
                    }

                    if(rowHeight < child.getHeight()) {
                        rowHeight = child.getHeight();
                    }
                }
                else if(rowHeight < child.getPreferredHeight()) {
                    rowHeight = child.getPreferredHeight();
                }

                x += child.getWidth() + gap;
            }

            for(index = 0; index < container.getChildCount(); ++index) {
                container.getChild(index).setHeight(rowHeight);
            }

            // When the container's preferred height is the sentinel, it is set to the insets plus
            // the row height. A ScrollableItem is only ever shrunk this way, never grown.
            if(container.getPreferredHeight() == 0x7FFFFFFE && ((container.getHeight() > container.getTopInset() + container.getBottomInset() + rowHeight) || !(container instanceof ScrollableItem))) {
                container.setHeight(container.getTopInset() + container.getBottomInset() + rowHeight);
                container.setDirty(false);
            }

            if(container.getPreferredWidth() == 0x7FFFFFFE) {
                // x already points past the last child and its gap, so total adds the right margin
                // and one more gap.
                int total = x + right + gap;
                if((container.getWidth() > total) || !(container instanceof ScrollableItem)) {
                    container.setWidth(total);
                    container.setDirty(false);
                }
            }
        }

        // finishLayout runs even when there are no children.
        container.finishLayout();
    }
}
