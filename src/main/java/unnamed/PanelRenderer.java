package unnamed;

public class PanelRenderer extends Renderer {
	
	private ObjectFactory factory;
	
	private int initialScroll = 6;
	
	public PanelRenderer(ObjectFactory media) {
		this.factory = media;
	}
	
	
	/**
	 * A border is drawn when focused, or when the factory reports the widget's color as not
	 * enabled; the scroll bar follows only for scrollable items.
	 */
	public void draw(GraphicsContext g, boolean needsDraw, Widget c) {
		ScrollableItem scroll = (ScrollableItem)c;
		
		boolean focused=c.isActive();
		
		if (focused) {
			g.setColor(c.getBackgroundColor(focused));
			g.fillRect(0,0,c.getWidth(),c.getHeight());
			
		} else 
			if (!factory.isEnabled(c.getBackgroundColor(focused))) {
				g.setColor(c.getBackgroundColor(focused));
				g.fillRect(0,0,c.getWidth(),c.getHeight());
			} 
		
		
		if (scroll.isScrollable()) {
			// draw scroll bar

			drawBar(g,scroll.getViewportHeight(),0,scroll.getMaxScroll(),scroll.getHeight(), scroll);
		}
		
	}
	
	
	
	protected void drawBar(GraphicsContext g, int sx, int sy, int w, int h, ScrollableItem scroll) {
		int scrollHeight = scroll.getHeight();
		int scrollWidth = w;
		// Thumb length is the visible height scaled by height over content height; if the view is
		// 100 and content 400, the thumb is 25 pixels.
		int height = scrollHeight*scrollHeight/scroll.getContentHeight2();
		// Offset and step are negated before scaling, so a more negative scroll offset moves the
		// thumb further down.
		int top  = (-scroll.getScrollOffset()-scroll.getScrollStep())*scrollHeight/scroll.getContentHeight2();
		g.setColor(0xFF000000);
		g.drawLine(sx+w/2-1, 1, sx+w/2-1, h-2);
		g.fillRect(sx,top+1,scrollWidth-2,height-2);
		g.setColor(0xFFFFFFFF);
		g.drawRect(sx+1,top+2,scrollWidth-3,height-3);
	}
	
	
	public void reset(Widget c) {
		c.setPreferredWidth(Integer.MAX_VALUE);
		c.setPreferredHeight(Integer.MAX_VALUE);
	}
	
	/**
	 * Every widget passed here must be a ScrollableItem, or the cast throws.
	 */
	public void setup(Widget c) {
		((ScrollableItem)c).setScrollOffset(initialScroll);
	}

}
