/*
 * Stacks a container's visible children top to bottom in two passes. The first lays out nested
 * containers and finds the widest width and the summed heights with spacing. The second places
 * each child at the left inset and the running y, gives it the common width and its preferred
 * height, and lays nested containers out again. It then advances y by the child's actual height.
 * The parent ends up sized to its content plus insets.
 */
package unnamed;

public final class VerticalLayout extends AbstractLayout 

{ 

 protected VerticalLayout() 

 { 

 } 

 public final void layout(ContainerNode parent) 

 { 

  parent.layoutChildren(); 

  parent.setDirty(false); 

  int maxWidth = 0; 

  int totalHeight = 0; 

  for (int i = 0; i < parent.getChildCount(); i++) 

  { 

   Widget child = parent.getChild(i); 

   child.refresh(false); 

   if (!child.isVisible()) continue; 

   if (child instanceof ContainerNode) 

   { 

    ContainerNode childContainer = (ContainerNode)child; 

    if (childContainer.getLayout() != null) 

    { 

     childContainer.invalidate(); 

     childContainer.getLayout().layout(childContainer); 

    } 

   } 

   int childWidth = child.getPreferredWidth(); 

   // A preferred size of MAX_VALUE or MAX_VALUE - 1 falls back to the child's current size.
   if (childWidth == Integer.MAX_VALUE || childWidth == Integer.MAX_VALUE - 1) 

   { 

    childWidth = child.getWidth(); 

   } 

   int childHeight = child.getPreferredHeight(); 

   if (childHeight == Integer.MAX_VALUE || childHeight == Integer.MAX_VALUE - 1) 

   { 

    childHeight = child.getHeight(); 

   } 

   if (childWidth > maxWidth) maxWidth = childWidth; 

   totalHeight += childHeight + parent.getSpacing(); 

  } 

  // Removes the spacing added after the last child: heights 20 and 30 with spacing 4 give 54. With
  // no visible children, the total becomes minus the spacing.
  totalHeight -= parent.getSpacing(); 

  int y = parent.getTopInset(); 

  for (int i = 0; i < parent.getChildCount(); i++) 

  { 

   Widget child = parent.getChild(i); 

   if (!child.isVisible()) continue; 

   child.setOffsetX(parent.getLeftInset()); 

   child.setOffsetY(y); 

   child.setWidth(maxWidth); 

   int prefHeight = child.getPreferredHeight(); 

   // A child marked with either sentinel keeps its current height.
   if (prefHeight != Integer.MAX_VALUE && prefHeight != Integer.MAX_VALUE - 1) 

   { 

    child.setHeight(prefHeight); 

   } 

   if (child instanceof ContainerNode) 

   { 

    ContainerNode childContainer = (ContainerNode)child; 

    if (childContainer.getLayout() != null) 

    { 

     childContainer.invalidate(); 

     childContainer.getLayout().layout(childContainer); 

    } 

   } 

   y += child.getHeight() + parent.getSpacing(); 

  } 

  parent.setWidth(parent.getLeftInset() + maxWidth + parent.getRightInset()); 

  parent.setHeight(parent.getTopInset() + totalHeight + parent.getBottomInset()); 

  parent.setDirty(false); 

  parent.finishLayout(); 

 } 

}
