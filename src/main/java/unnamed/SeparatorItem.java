package unnamed;

/**
 * Always reports a length of 1 and starts hidden.
 */
class SeparatorItem extends BaseWidget implements Separator
{
	private int count;
	
	
	public SeparatorItem(int left, ObjectFactory factory)
	{
		super(left, factory);
		
		visible = false;
		
		count = 1;
		
		LayerSet layers = factory.getLayerSet();
		
		// Creates the shared focus painter once per layer set and reuses it.
		if (layers.dividerRenderer == null) {
			layers.dividerRenderer = new DividerRenderer();
		}
						
		setRenderer(layers.dividerRenderer);
	}


	public final int getLength()
	{
		return count;
	}
	
}
