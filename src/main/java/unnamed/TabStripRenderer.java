package unnamed;

public final class TabStripRenderer extends Renderer {

	private static int itemSize = 20;
	private TextFont theme;
	private int leftPadding = 2;
	private int rightPadding = 2;

	public TabStripRenderer( ObjectFactory factory ) {
		theme = factory.getDefaultFont();
		// itemSize is static, so each new renderer resets the row height shared by every instance
		// to the brush height plus both paddings.
		itemSize = theme.getHeight() + leftPadding + rightPadding;
	}

	public final void setup( Widget widget ) {
		widget.setWidth( Integer.MAX_VALUE );
		widget.setHeight( Integer.MAX_VALUE );
	}

	public final void reset( Widget widget ) {
		ItemListView list = (ItemListView) widget;
		// Only lists with tabs are resized; otherwise bounds stay as they are.
		if( list.getItemCount() > 0 ) {
			Picture img = ImageLoader.loadImage(list.getItem( list.getSelectedIndex() ).getOrdinal(), 0);
			if( img != null ) {
				// When a view exists, its index replaces the shared itemSize and becomes the
				// list's new right bound.
				itemSize = img.getHeight();
			}
			list.setInsets( list.getLeftInset(), list.getRightInset(), itemSize, list.getBottomInset() );
		}
	}

	public final void draw( GraphicsContext g, boolean selected, Widget widget ) {
		ItemListView list = (ItemListView) widget;
		if( list.getItemCount() > 1 ) {
			int x = 0;
			int y = 0;
			int w = list.getWidth();
			int h = TabStripRenderer.itemSize;
	
			g.setOrigin( 0, 0 );
			// Drawing is clipped to one row: the full list width by the shared itemSize.
			g.pushClip( x, y, w, h );
	
			Picture img = ImageLoader.loadImage(list.getItem( list.getSelectedIndex() ).getOrdinal(), 0);
			if( img != null ) {
				g.drawImage( img, 0, 0, 20 );
			}
	
			g.popClip();
			g.setOrigin( 0, 0 );
		}
	}

	public final boolean handleEvent( InputEvent event, Widget widget ) {
		if( event.getType() == 11 && event.getEventX() == 4 ) {
			ItemListView list = (ItemListView) widget;
			int[] mouseXY = (int[]) event.getPayload();
			int x = mouseXY[0];
			int y = mouseXY[1];
			if( x >= widget.getAbsoluteX() && x < widget.getAbsoluteX() + widget.getWidth() &&
					y >= widget.getAbsoluteY() && y < widget.getAbsoluteY() + itemSize ){
				// Width is split evenly by the tab count; e.g. width 200 with 4 tabs gives 50-pixel
				// cells, so x offset 120 selects cell 2.
				int itemWidth = widget.getWidth() / list.getItemCount();
				list.setSelectedIndex( ( x - widget.getAbsoluteX() ) / itemWidth );
				return true;
			}
		}
		return false;
	}
}
