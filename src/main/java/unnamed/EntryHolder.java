/*
 * Container node contract that takes a Vector of entries and reports an index, title and URL.
 */
package unnamed;

import java.util.Vector;

public interface EntryHolder extends ContainerNode
{
	public  abstract void setEntries(Vector entries);

	public  abstract int getIndex();

	public  abstract String getTitle();

	public  abstract String getUrl();
}
