package unnamed;

/**
 * Receives a single long value through onTime.
 */
public abstract interface TimedDialog extends ContainerNode {
	
	public void onTime(long value);
}
