package unnamed;

/**
 * A dialog that closes itself once the delay given to setCloseDelay has passed.
 */
public abstract interface TimedDialog extends ContainerNode {
	
	/**
	 * Milliseconds; UiFactory.createAlert and createConfirmScreen return dialogs of this kind.
	 */
	public void setCloseDelay(long millis);
}
