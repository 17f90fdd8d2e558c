package unnamed;

/**
 * Container node with a selected index among a count of items.
 */
public interface Selectable extends ContainerNode
{
	public  abstract void setSelected(int index);

	public  abstract int getSelectedIndex2();

	public  abstract int getCount();
}
