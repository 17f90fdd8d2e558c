package unnamed;

/**
 * A wait box with a progress gauge: its range, its progress and its pace are set through it.
 */
public interface ProgressView extends ContainerNode {
	
	/**
	 * start and end set the numbers that value moves between.
	 */
	void setRange(int start, int end);
	
	void raiseProgress(int progress);
	
	void slowDown();
}
