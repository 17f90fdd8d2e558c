package unnamed;

public interface Measurable {
	public int measureWidth( boolean autoSize );
	public int measureHeight( boolean autoSize );
	public int getSpacing();
	/**
	 * Style lookup follows the same autoSize flag as the measurements.
	 */
	public Font2 getStyle( boolean autoSize );
}
