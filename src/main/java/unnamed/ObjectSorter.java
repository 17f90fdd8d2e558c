package unnamed;

/**
 * QuickSort implementation, uses a tester to decide the order of the data.
 */
public final class ObjectSorter {
	/**
	 * Sorts from the first element.
	 * @param data the data to sort.
	 * @param order the tester that compares two elements.
	 * @param length the amount of elements to use in data.
	 */
	public final void sort(Object[] data, SortOrder order, int length) {
		// A length of 0 or 1 makes end less than or equal to start, so nothing moves. Elements
		// from index length onward are left untouched.
		quickSort(data, 0, length-1, order);
	}

	/**
	 * QuickSort algorithm.
	 * @param data the data to sort.
	 * @param start the start index, usually 0
	 * @param end the end index, usually length -1
	 * @param finder the tester that compares two elements.
	 */
	private void quickSort(Object[] data, int start, int end, SortOrder finder) {
		// Recurses only into the left part and loops on the right part, so recursion depth follows
		// the left splits only.
		while (true) {
			int i = start, j = end;
			if (start >= end) {
				return;
			}
			// A range of two is ordered with one compare.
			if (start == end - 1) {
				if (finder.comesAfter(data[start], data[end])) {
					Object t = data[start];
					data[start] = data[end];
					data[end] = t;
				}
				return;
			}

			// The middle element is parked at the end as the pivot and moved to its final slot j
			// after partitioning. The sort is not stable.
			Object test = data[(start + end) / 2]; 
			data[(start + end) / 2] = data[end]; 
			data[end] = test;

			while (i < j) {
				while (!finder.comesAfter(data[i], test) && i < j) { 
					i++;
				}
				while (!finder.comesAfter(test, data[j]) && i < j) { 
					j--;
				}
				if (i < j) {
					Object x = data[i];
					data[i] = data[j];
					data[j] = x;
				}
			}

			data[end] = data[j];
			data[j] = test;

			quickSort(data, start, i - 1, finder);
			start = j+1;
		}
	}
}
