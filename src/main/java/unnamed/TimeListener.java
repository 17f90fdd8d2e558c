package unnamed;

/**
 * Receives a single long value through onTime.
 */
public abstract interface TimeListener extends ContainerNode {
	
	public void onTime(long value);
}
