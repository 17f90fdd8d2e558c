package unnamed;

public final class TabStripRenderer extends Renderer {

	/**
	 * Starts at 20, but every constructor and every reset that finds an image overwrites it.
	 */
	private static int stripHeight = 20;
	private TextFont font;
	private int topPadding = 2;
	private int bottomPadding = 2;

	public TabStripRenderer( ObjectFactory factory ) {
		font = factory.getDefaultFont();
		// stripHeight is static, so each new renderer resets the row height shared by every instance
		// to the brush height plus both paddings.
		stripHeight = font.getHeight() + topPadding + bottomPadding;
	}

	public final void setup( Widget widget ) {
		widget.setWidth( Integer.MAX_VALUE );
		widget.setHeight( Integer.MAX_VALUE );
	}

	public final void reset( Widget widget ) {
		ItemListView list = (ItemListView) widget;
		// Only lists with tabs are resized; otherwise bounds stay as they are.
		if( list.getTabCount() > 0 ) {
			// The selected tab's ordinal doubles as the image id.
			Picture img = ImageLoader.loadImage(list.getTab( list.getSelectedIndex() ).getOrdinal(), 0);
			if( img != null ) {
				// When an image exists, its height replaces the shared stripHeight and becomes the
				// list's new top inset.
				stripHeight = img.getHeight();
			}
			list.setInsets( list.getLeftInset(), list.getRightInset(), stripHeight, list.getBottomInset() );
		}
	}

	public final void draw( GraphicsContext g, boolean selected, Widget widget ) {
		ItemListView list = (ItemListView) widget;
		// Drawing needs two or more tabs, while reset already sets the inset with one tab.
		if( list.getTabCount() > 1 ) {
			int x = 0;
			int y = 0;
			int w = list.getWidth();
			int h = TabStripRenderer.stripHeight;
	
			g.setOrigin( 0, 0 );
			// Drawing is clipped to one row: the full list width by the shared stripHeight.
			g.pushClip( x, y, w, h );
	
			Picture img = ImageLoader.loadImage(list.getTab( list.getSelectedIndex() ).getOrdinal(), 0);
			if( img != null ) {
				// 20 is Graphics.TOP | Graphics.LEFT.
				g.drawImage( img, 0, 0, 20 );
			}
	
			g.popClip();
			g.setOrigin( 0, 0 );
		}
	}

	public final boolean handleEvent( InputEvent event, Widget widget ) {
		if( event.getType() == 11 && event.getEventX() == 4 ) {
			ItemListView list = (ItemListView) widget;
			// The payload must be an int[] holding absolute x at index 0 and y at index 1.
			int[] point = (int[]) event.getPayload();
			int x = point[0];
			int y = point[1];
			// Only presses within the strip row count; the row spans the whole widget width.
			if( x >= widget.getAbsoluteX() && x < widget.getAbsoluteX() + widget.getWidth() &&
					y >= widget.getAbsoluteY() && y < widget.getAbsoluteY() + stripHeight ){
				// Width is split evenly by the tab count; e.g. width 200 with 4 tabs gives 50-pixel
				// cells, so x offset 120 selects cell 2.
				int tabWidth = widget.getWidth() / list.getTabCount();
				list.setSelectedIndex( ( x - widget.getAbsoluteX() ) / tabWidth );
				return true;
			}
		}
		return false;
	}
}
