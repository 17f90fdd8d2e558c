package unnamed;

import java.util.Vector;

/**
 * Base implementation of the ContainerNode interface.
 * 
 */
public abstract class SelectableContainer extends BaseWidget implements ContainerNode {
    /** child nodes */
    protected Vector children = new Vector();
    /** current selection */
    public int selectedIndex = -1;
    /** layout listener */
    protected ContainerLayout layout;
    /**
     * <code>true</code> if the container has been invalidated
     */
    protected boolean layoutDirty = true;
    
    /**
     * <code>true</code> if the screen should be wrap-scrolled
     */
    protected boolean cyclic = false;
    
    /**
     * Paints the container's frame through the widget listener.
     */
    protected void paintFrame(GraphicsContext canvas) {
        if ((renderer != null)) {
          renderer.draw(canvas,true, this);
        }
    }
    
    // constructors
    
    public SelectableContainer(int id, ObjectFactory context) {
        super(id, context);
        layout = context.getContainerLayout(2);
        
        // Starts the preferred width at the largest int, so a new container takes all the width it
        // is given.
        setPreferredWidth(Integer.MAX_VALUE);
        // Treats the container as effectively unbounded in height until a layout gives it a real
        // content height.
        preferredHeight = 2147483646;
    }
    
    
    // methods
 
    /**
     * Adds a child to the container
     * 
     * @param child Child, not <code>null</code>
     */
    public void addChild(Widget child) {
        // Duplicates are rejected because one node in the list twice would be painted and selected
        // twice.
        if ( children.indexOf(child) >= 0 ) {
        // don't allow adding the same child twice
            throw new RuntimeException("You already add this child");
        }    
        
        child.setContainer(this);
        children.addElement(child);
        setDirty(true);
    }    
    
    /**
     * Returns the child at the given index
     * 
     * @param index Child index
     * @return Child; <code>null</code> if the object does not exists.
     */
	public final Widget getChild(int index) {
        if (index >= children.size() || index < 0) {
            return null;
        }
        return (Widget)children.elementAt(index);
	}
    
    
    /**
     * Returns the number of children in the container
     * 
     * @return Child count
     */
	public final int getChildCount() {
        if (children == null) {
            return 0;
        }
		return children.size();
	}

    /**
     * Returns the selected child
     * 
     * @return <code>null</code> is there is no selection
     */
	public final Widget getSelectedChild() {
        if (selectedIndex == -1) {
            return null;
        } else {
            return getChild(selectedIndex);
        }
    }
    
    /**
     * Returns the index of the selected object
     * 
     * @return Selected index;  -1 if there is no selection.
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }
    
    
    /**
     * Returns the listener (if any)
     * 
     * @return Listener.
     */
    public final ContainerLayout getLayout() {
        return layout;
    }

    /**
     * Insert a child in the container at the specified index
     * 
     * @param index Index
     * @param child Child, not <code>null</code>.
     */
    public void insertChild(int index, Widget child) {
        // As in addChild, duplicates are rejected and the container is marked dirty.
        if ( children.indexOf(child) >= 0 ) {
            throw new RuntimeException("You already add this child");
        }
        child.setContainer(this);
        children.insertElementAt(child, index);
        
        // adjust the selected index
        if (index <= selectedIndex) {
            selectedIndex++;
        }
        setDirty(true);
    }
	
    /**
     * Removes a child from the container; the selection stays on the same child when it can.
     *
     * @param child Child
     */
    public void removeChild(Widget child) {
        int index = children.indexOf(child);
        if (index >= 0) {
            children.removeElementAt(index);
            child.setContainer(null);
            if (index < selectedIndex || selectedIndex >= children.size()) {
                selectedIndex--;
            }
            setDirty(true);
        }
    }

	/**
     * Removes all children from this container
     */
	public void removeAllChildren() {
			children.removeAllElements();
			selectedIndex = -1;
            setDirty(true);
	}
	
    /**
     * Select the obect at the specified index
     * 
     * @param index Index
     */
	public void setSelectedIndex(int index) {
        int oldIndex = selectedIndex;
        
        // -1 clears the selection; the old child loses focus so it can drop its selected look.
        if (index == -1) {
            Widget item = getSelectedChild();
            
            // tell the old selected item it lost focus;
            if (item != null) {
                item.onFocusLost();
            }
            selectedIndex = index;
        } else {
    		// clamp to the maximum size of the list
    		if (index >= children.size()) {
    			// With no children this clamps to -1, which the oldIndex check and
    			// getSelectedChild treat as no selection.
    			index = children.size() - 1;
    		} 
            
            // get the old selected object
    		Widget item = getSelectedChild();
            
    		if (selectedIndex != index) {
                // tell the old selected item it lost focus
                if (item != null) {
                    item.onFocusLost();
                }
    			
                selectedIndex = index;
    			// Focus moves only to a child that is visible, focusable and is enabled,
    			// the same test used by the find methods.
    			if (((item = getSelectedChild()) != null) &&
                    (item.isVisible() &&  item.isFocusable() && item.isEnabled())) {
                    item.onFocus();
    			}
    		}
        }

        if (oldIndex != index) {
            repaint();
        }
	}
	
    /**
     * Reset the selection to the initial state
     */
	public final void resetSelection() {
        // Clearing first makes the forward search start at child 0, picking the first selectable
        // child.
        selectedIndex = -1;
        selectInternal(2, false, true);
        
        Widget item = getSelectedChild();
        
        if (item instanceof ContainerNode) {
            ((ContainerNode)item).resetSelection();
        }
    }
    
    /**
     * Requests an update to the screen
     */
    private void repaint() {
        InputEvent e = host.createEvent(4, 1, 1, getScreen());
        e.payload = this;
        handleCommand(e);
    }
    
    /**
     * Sets the listener.
     * 
     * @param newLayout Layout.
     */
    public final void setLayout(ContainerLayout newLayout) {
        this.layout = newLayout;
    }
    
    
    /**
     * Passes the event to the selected child, then to the superclass.
     * 
     * @param e Event
     * @return <code>true</code> if the event is consumed
     */
    public final boolean dispatchToChild(InputEvent e) {
        boolean processed = false;

        // dispatch the command to the currently selected object
        if (e.type != 11 ) { 
            Widget item = getSelectedChild();
            if (item != null) {
                processed = item.handleEvent(e);
            }
        }           
        
        // forward to the parent of this object if it has not been delegated
        if (!processed) {
            processed = super.delegateEvent(e);
        }
        
        return processed;
    }
    
    /**
     * 
     * <p>
     * If the event is not selectable, this container passes the event to the
     * currently active child element. If the element is not consumed, the container
     * examines the event and optionally modifies the selection.
     * 
     * @param e Event to postEvent
     * @return <code>true</code> if the event is consumed; <code>false</code> is not
     */
	public boolean handleEvent(InputEvent e) {
    	boolean processed = false;
        
        
        // dispatch the event to the currently selected object
        processed = dispatchToChild(e);

        // if the item is not consumed, the container updates it
        if (!processed && e.type == 2) {
            // An unconsumed type 2 event with eventY -3 moves back and -4 moves forward, both with
            // a repaint.
            if (e.eventY == -3) {
                processed = selectInternal(1, true, true);
            } else if (e.eventY == -4) {
                processed = selectInternal(2, true, true);
            }
        }
        
        return processed;
    }
    
	/**
     *  Assert that a valid selection exists on this container.
     *  A valid selection requires the container to have scope
     *  and focus.  Furthermore if this container has no active items
     *  then a "dead selection" can exist.
     */
    protected final void ensureValidSelection() {
        // With no selection, try to select the first selectable child without repainting or
        // descending into child containers.
        if (selectedIndex == -1) {
            selectInternal(2,false,false);
            return;
        }

        Widget item = getSelectedChild();
        if (item != null) {
            if (!item.isFocusable() || !item.isVisible() || !item.isEnabled()) {
                // move to the next valid option
                selectInternal(2,false,false);
                item = getSelectedChild();
                // An inactive container is left with no selection when no child is selectable.
                if (item == null || !item.isFocusable() || !item.isVisible() || !item.isEnabled()) {
                // fall back to the previous valid option
                selectInternal(1,false,false);
                }
            }
        }
    }
    
    
    /**
     * Paints the container (and its children)
     * 
     * @param graphics Rendering context
     * @param leading The leading edge of a layout element is the side closest
     * 	to the screen origin in the scroll direction direction
     */
    public void paint(GraphicsContext graphics, boolean leading) {
    	// skip painting if the container is outside the clip
    	if (! graphics.intersects(0, 0, width, height) ) {
            return;	
    	}
        
        // check and make sure the current selection is correct before we paint
        ensureValidSelection();

        // notify the layout listener if invalidated
        if ((layoutDirty) && ( layout != null )) {
            // The layout listener runs before children are painted so they paint at their new
            // positions.
            layout.layout(this);
        }
        paintFrame(graphics);

        // paint the children
    	Widget item = null;
    	for (int i = 0 ; i < children.size() ; i++) {
            // get the the child
    		item = (Widget)children.elementAt(i);
			 
            if (item.isVisible()) {
                int childOriginX = item.getOffsetX();
                int childOriginY = item.getOffsetY();
                int childWidth = item.getWidth();
                int childHeight = item.getHeight();
        
                // The origin is moved to the child and restored after, so each child paints in its
                // own coordinates within its clip.
                graphics.setOrigin(childOriginX, childOriginY);
                graphics.pushClip(0, 0, childWidth, childHeight );
                // paint the item
                item.paint(graphics, leading);
                graphics.popClip();
                graphics.setOrigin(-childOriginX, -childOriginY);
            }
    	}     
        paintContent(graphics);
    }
    
    /**
     * Override this method to paint your container.
     * 
     * @param graphics Renderer
     */
    protected void paintContent(GraphicsContext graphics) {
    }

    /**
     * Return the font for the widget text
     * 
     * @return Font
     */
    public final TextFont getTextModel() {
    	if ( container != null ) {
    		return container.getTextModel();
    	} else {
    		return null;
    	}
    }
	
    
    /**
     * Propagate the key input focus
     */
	public void onFocus() {
        super.onFocus();
        Widget item = getSelectedChild();
        if ( item != null ) {
            item.onFocus();
        }
	}
	
	/**
	 * Updates the state of the container
	 */
	public void onFocusLost() {
		super.onFocusLost();
        Widget item = getSelectedChild();
        if ( item != null ) {
            item.onFocusLost();
        }
    }	

	/**
     * Sets the widget width
     * 
     * @param w Width
     */
	public final void setWidth(int w) {
		super.setWidth(w);
		layoutDirty = true;
	}
	    
    /**
     * Sets the height of the widget
     * 
     * @param h Height
     */
	public void setHeight(int h) {
		super.setHeight(h);
		layoutDirty = true;
	}
	
	/**
	 * Returns <code>true</code> if the widget is invalidated
	 * 
	 * @return <code>true</code> if the widget is invalidated
	 */
	public final boolean isDirty() {
		return layoutDirty;
	}
    
    /**
     * 
     * @param value The dirty flag to set.
     */
    public void setDirty(boolean value) {
        this.layoutDirty = value;
		
        // propagate to container
        if ( this.layoutDirty ) {
            // Dirtiness propagates to the parent so a change anywhere reaches the root; false is
            // not propagated.
            if ( container != null ) {
                container.setDirty(true);
            } else if ( getScreen() != null ) {
                getScreen().markDirty();
            }
        }
    }	
    
    /**
     * Marks all of the children of the container as dirty.
     */
	public final void markAllDirty() {
		layoutDirty = true;
		for (int i = 0 ; i < getChildCount() ; i++) {
			Widget child = getChild(i);
			if (child instanceof ContainerNode) {
				((ContainerNode)child).markAllDirty();
            } else {
                ((BaseWidget)child).dirty = true;
            }
        }
	}
	
    /**
     * @return  The preferred width of this container.
     */
    public final int getPreferredWidth() {
        // An unset preferred width of 0 reads as nearly the largest int.
        if (preferredWidth == 0) {
            return 2147483646;
        } else {
            return preferredWidth;
        }
    }
    
    /**
	 * Return the container's current preferredHeight.
     * A container is an infinite canvas by default.
	 * 
	 * @return preferredHeight 
     *      The height of the contents of this container.
	 */
	public final int getPreferredHeight() {
         // A content height of 0 reads as nearly the largest int, i.e. an infinite canvas.
         if (preferredHeight == 0) {
             return 2147483646;
         } else {
            return preferredHeight;
        }
	}
	
    /**
     * This method allow events to be invoked on the container object.
     * This method delegates on the container to handleCommand the payload for consumption
     * elsewhere.
     * <p>
     * Methods: 
     *  - repaint
     *  - layout
     * 
     * @param e Event to handleCommand
     * @return <code>true</code> if the event has been handled.
     */
    public final boolean handleCommand(InputEvent e) {
        // delegate to the parent
        if (getEffectiveTarget() != null ) {
            return getEffectiveTarget().handleCommand(e);
        } else if (getScreen() != null) {
            return getScreen().forwardEvent(e);
        }

        // drop the event
        return false;
    }

    /**
     *  Find the next applicable selectable item
     * @return selection index
     */
	public final int findNextSelectable() {
        // Starts just after the current selection; with -1 the scan starts at child 0.
        for (int i = selectedIndex + 1 ; i < getChildCount() ; i++) {
            Widget item = getChild(i);
    
            if (item != null && item.isFocusable() && 
                    (item.isVisible())  && (item.isEnabled())) {
                return i;
            }			 
        } 
        return -1;
    }
	
    /**
     *  Find the previous applicable selectable item
     * @return selection index
     */
    public final int findPreviousSelectable() {
        // Starts just before the current selection; a selection equal to the child count scans
        // from the last child.
        for (int i = selectedIndex - 1 ; i >= 0 ; i--) {
            Widget item = getChild(i);
    
            if (item != null && item.isFocusable() && 
                    (item.isVisible()) && (item.isEnabled())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the next item in the group
     * 
     * @return <code>true</code> if the switching updated the state of the 
     * 	container
     */
	public final boolean selectNext() {
        return selectInternal(2, false, true);
	}
    
    /**
     * Selects an item based on the direction.
     * 
     * Valid directions are 1 (previous) and 2 (next).
     * 
     * @param direction Direction
     * @param broadcast Indicates if a repaint should be broadcast
     * @return <code>true</code> if the selection is changed
     */
    public final boolean select(int direction, boolean broadcast) {
        return selectInternal(direction, broadcast, true);
    }    
	
    /** 
     * handle scrolling between focusable children
     * 
     * @param direction 1 (previous) or 2 (next)
     * @param broadcast Should we precipitate a repaint.
     * @param internal Whether the direction is forwarded into a child container
     * @return <code>true</code> if the selection changed
     */
    protected final boolean selectInternal(int direction, boolean broadcast, boolean internal) {
        boolean result = false;
        
        
        // When inactive, the selection is moved past the end (back) or before the start (forward),
        // so the search begins at the matching end.
        if (! isActive()) {
            if (direction == 1) {
                selectedIndex = getChildCount();
            } else if (direction == 2) {
                selectedIndex = -1;
            }
        }
        
        switch (direction) {
        case 1 :
            int oldItem = selectedIndex;
            int index = findPreviousSelectable();
            
            // wrap around if cycling is enabled
            if (index == -1 && cyclic) {
                // Past the last child so findPreviousSelectable starts from the final child.
                selectedIndex = getChildCount();
                
                index = findPreviousSelectable();
            }
            if (index != -1) {//we have the next item 
                Widget unfocusItem = getChild(oldItem);
                if (unfocusItem != null){
                	unfocusItem.onFocusLost();
                }
                Widget focusItem = getChild(index);
                // Forwarding the direction into a child container lets it choose its own first or
                // last item on entry.
                if ((internal) && (focusItem instanceof ContainerNode)) {
                    ((ContainerNode)focusItem).select(direction, broadcast);
                }
                
                // set selection and paint
                selectedIndex = index;
                focusItem.onFocus();
                
                if (broadcast) {
                    repaint();
                }
                
                result = true;
            } else {
                // reset a selection left past the last child so the list
                // can be traversed again
                
                if (selectedIndex == getChildCount()) {
                    selectedIndex = -1;
                }
                result = false;
            }
            break;
        case 2 :
            oldItem = selectedIndex;
            index = findNextSelectable();
            // cycle back if required
            if (index == -1 && cyclic) {
                // -1 makes the forward search restart at child 0.
                selectedIndex = -1;
                index = findNextSelectable();
            }
            if (index != -1) {
                Widget unfocusItem = getChild(oldItem);
                if (unfocusItem != null){
                	unfocusItem.onFocusLost();
                }
                Widget focusItem = getChild(index);
                if ((internal) && (focusItem instanceof ContainerNode)) {
                    ((ContainerNode)focusItem).select(direction, broadcast);
                }
                // set selection index and paint
                selectedIndex = index;
                focusItem.onFocus();
                
                if (broadcast) {
                    repaint();
                }
                result = true;
            } else {
                result = false;
            }
            break;
        }
        
        return result;
    }
    
    /**
     * Cascade notification
     */
    public void finishLayout() {
        for (int i = 0 ; i < getChildCount() ; i++) {
            getChild(i).finishLayout();
        }
    }
    
    /**
     * Sets the wrapping mode
     * 
     * @param mode True if the items should be navigate circularly.
     */
    public void setWrapping(boolean mode) {
        cyclic = mode;
    }

    /**
     * Forces a layout refresh on the active page
     */
    public final void refresh() {
    	if (getScreen() != null ) {
    		// Reuses the screen bounds call to relayout the area this container covers, in
    		// absolute coordinates.
    		getScreen().requestRepaintRegion(getAbsoluteX(), getAbsoluteY(), width, height);
    	}
    }

    /**
     * Hook run by the layouts before they place the children; does nothing here.
     */
    public void layoutChildren() {
    }

    public int getScrollShift() {
        return 0;
    }
}
