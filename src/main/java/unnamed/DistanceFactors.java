package unnamed;

/**
 * Fixed-point factors for showing a distance, one per unit system: [0] metric, [1] imperial.
 */
public interface DistanceFactors {
	/**
	 * All three arrays must stay two long, in the same unit order.
	 */
	int[] roundingOffsets = {50, 264};
	int[] scales = {9119, 29919};
	int[] tenthsScales = {164, 31};
}
