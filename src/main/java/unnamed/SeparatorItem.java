/*
 * The first separator built for a LayerSet creates its DividerRenderer, and every later separator
 * for that set reuses it.
 */
package unnamed;

/**
 * A horizontal divider (orientation 1) that starts hidden.
 */
class SeparatorItem extends BaseWidget implements Separator
{
	private int orientation;
	
	
	public SeparatorItem(int left, ObjectFactory factory)
	{
		super(left, factory);
		
		visible = false;
		
		orientation = 1;
		
		LayerSet layers = factory.getLayerSet();
		
		if (layers.dividerRenderer == null) {
			layers.dividerRenderer = new DividerRenderer();
		}
						
		setRenderer(layers.dividerRenderer);
	}


	public final int getOrientation()
	{
		return orientation;
	}
	
}
