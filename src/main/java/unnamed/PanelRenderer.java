/*
 * Renders a scrollable panel. The background is filled when the widget is active, or when the
 * factory reports its background colour as not enabled, and a scroll bar is drawn after it when
 * the item scrolls.
 */
package unnamed;

public class PanelRenderer extends Renderer {
	
	private ObjectFactory factory;
	
	private int scrollBarWidth = 6;
	
	public PanelRenderer(ObjectFactory media) {
		this.factory = media;
	}
	
	
	public void draw(GraphicsContext g, boolean needsDraw, Widget widget) {
		ScrollableItem scroll = (ScrollableItem)widget;
		
		boolean focused=widget.isActive();
		
		if (focused) {
			g.setColor(widget.getBackgroundColor(focused));
			g.fillRect(0,0,widget.getWidth(),widget.getHeight());
			
		} else 
			if (!factory.isEnabled(widget.getBackgroundColor(focused))) {
				g.setColor(widget.getBackgroundColor(focused));
				g.fillRect(0,0,widget.getWidth(),widget.getHeight());
			} 
		
		
		if (scroll.isScrollable()) {
			// draw scroll bar

			drawBar(g,scroll.getScrollBarX(),0,scroll.getScrollBarWidth(),scroll.getHeight(), scroll);
		}
		
	}
	
	
	
	protected void drawBar(GraphicsContext g, int x, int y, int barWidth, int barHeight, ScrollableItem scroll) {
		int visibleHeight = scroll.getHeight();
		// Thumb size and position scale by visible over content height: with visible 100 and
		// content 400 the thumb is 25 high, and a scroll offset of -200 with no extra offset puts
		// it at 50.
		int thumbHeight = visibleHeight*visibleHeight/scroll.getContentHeight();
		int thumbY  = (-scroll.getScrollOffset()-scroll.getExtraOffset())*visibleHeight/scroll.getContentHeight();
		g.setColor(0xFF000000);
		g.drawLine(x+barWidth/2-1, 1, x+barWidth/2-1, barHeight-2);
		g.fillRect(x,thumbY+1,barWidth-2,thumbHeight-2);
		g.setColor(0xFFFFFFFF);
		g.drawRect(x+1,thumbY+2,barWidth-3,thumbHeight-3);
	}
	
	
	public void reset(Widget widget) {
		widget.setPreferredWidth(Integer.MAX_VALUE);
		widget.setPreferredHeight(Integer.MAX_VALUE);
	}
	
	/**
	 * The widget must be a ScrollableItem, as must any widget passed to draw.
	 */
	public void setup(Widget widget) {
		((ScrollableItem)widget).setScrollBarWidth(scrollBarWidth);
	}

}
