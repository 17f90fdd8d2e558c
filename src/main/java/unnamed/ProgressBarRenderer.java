package unnamed;

public final class ProgressBarRenderer extends Renderer {

	public final void draw( GraphicsContext g, boolean selected, Widget widget ) {
		ProgressIndicator gauge = (ProgressIndicator) widget;

		g.setFont( gauge.getTextModel() );
		g.setColor( -1 );
		g.drawRect( 0, 0, gauge.getWidth(), gauge.getHeight() );

		int x = gauge.getOffsetX();
		int y = gauge.getOffsetY();
		Picture litImg = ImageLoader.loadImage( 33, 0 );
		Picture dimImg = ImageLoader.loadImage( 34, 0 );

		// Lit segment count scales min width as a percent; e.g. 40 with 10 segments lights 4.
		int litCount = gauge.getValue() * Theme.current.segmentCount / 100;
		for( int i = 0; i < Theme.current.segmentCount; i++ ){
			Picture img = ( i < litCount ) ? litImg : dimImg;
			g.drawImage( img, x, y, 20 );
			// Each segment advances by its image width plus the theme spacing.
			x += img.getWidth() + Theme.current.progressStep;
		}
	}

	public final void reset( Widget widget ) {
		widget.setInsets( 2, 2, 2, 2 );
		widget.setWidth( Integer.MAX_VALUE );
		Picture img = ImageLoader.loadImage( 33, 0 );
		// Height is the segment image height plus the 2-pixel top and bottom padding.
		widget.setHeight( 4 + img.getHeight() );
	}
}
