package unnamed;

/**
 * Stacks visible children top to bottom, all as wide as the widest, and sizes the parent to fit.
 */
public final class VerticalLayout extends AbstractLayout 

{ 

 protected VerticalLayout() 

 { 

 } 

 public final void layout(ContainerNode parent) 

 { 

  parent.layoutChildren(); 

  parent.setDirty(false); 

  int wh = 0; 

  int h = 0; 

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

   int cw = child.getPreferredWidth(); 

   // MAX_VALUE and MAX_VALUE - 1 mean "fill" and "fit", so the current size is measured instead.
   if (cw == Integer.MAX_VALUE || cw == Integer.MAX_VALUE - 1) 

   { 

    cw = child.getWidth(); 

   } 

   int ch = child.getPreferredHeight(); 

   if (ch == Integer.MAX_VALUE || ch == Integer.MAX_VALUE - 1) 

   { 

    ch = child.getHeight(); 

   } 

   if (cw > wh) wh = cw; 

   h += ch + parent.getSpacing(); 

  } 

  // Removes the spacing after the last child; with no visible children h becomes negative spacing.
  h -= parent.getSpacing(); 

  int y = parent.getTopInset(); 

  for (int i = 0; i < parent.getChildCount(); i++) 

  { 

   Widget child = parent.getChild(i); 

   if (!child.isVisible()) continue; 

   child.setOffsetX(parent.getLeftInset()); 

   child.setOffsetY(y); 

   child.setWidth(wh); 

   int prefHeight = child.getPreferredHeight(); 

   // Fill and fit children keep their current height.
   if (prefHeight != Integer.MAX_VALUE && prefHeight != Integer.MAX_VALUE - 1) 

   { 

    child.setHeight(prefHeight); 

   } 

   if (child instanceof ContainerNode) 

   { 

    ContainerNode childContainer = (ContainerNode)child; 

    if (childContainer.getLayout() != null) 

    { 

     // Nested layouts run again because this pass changed the child width.
     childContainer.invalidate(); 

     childContainer.getLayout().layout(childContainer); 

    } 

   } 

   y += child.getHeight() + parent.getSpacing(); 

  } 

  parent.setWidth(parent.getLeftInset() + wh + parent.getRightInset()); 

  parent.setHeight(parent.getTopInset() + h + parent.getBottomInset()); 

  parent.setDirty(false); 

  parent.finishLayout(); 

 } 

}
