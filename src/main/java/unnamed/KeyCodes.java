package unnamed;

/**
 * Three fixed pairs of integers; the shown code gives them no meaning.
 */
public interface KeyCodes {
	int[] firstPair = {50, 264};
	int[] secondPair = {9119, 29919};
	int[] thirdPair = {164, 31};
}
