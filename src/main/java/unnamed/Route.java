package unnamed;

import java.util.Hashtable;

public interface Route {
	RouteStep getItem(int i);
	
	int getItemCount();
	
	void setItems(RouteStep[] routePlans);
	
	int getFlags();
	
	void setFlags(int flags);
	
	int[][] getTable();
	
	void setTable(int[][] components);
	
	int getStatus();
	
	void load(Hashtable table, Hashtable table2, int[] itemCounts, Codec theme);
	
	/**
	 * The meaning of forward and number depends on the implementation.
	 */
	int findIndex(boolean forward, int number);

	/**
	 * The route length in 1e-5-degree units.
	 */
	int getSummary();
}
