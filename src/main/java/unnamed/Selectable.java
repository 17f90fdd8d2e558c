/*
 * Container node with a settable selected option index and an option count, as OptionPicker
 * implements.
 */
package unnamed;

public interface Selectable extends ContainerNode
{
	public  abstract void setSelectedOption(int index);

	public  abstract int getSelectedOption();

	public  abstract int getOptionCount();
}
