package unnamed;

/**
 * Lazily creates one started thread pool per slot and shares it; counts and flags are indexed by
 * slot.
 */
public final class ThreadPools {
	/**
	 * Six slots of one thread each; an index outside 0..5 throws.
	 */
	private static int[] threadCounts = new int[]{1, 1, 1, 1, 1, 1};
	private static boolean[] poolFlags = new boolean[]{false, false, false, false, false, false};
	private static ThreadPool[] pools = new ThreadPool[threadCounts.length];

	public static ThreadPool getPool(int index) {
		// Double-checked creation under ServiceLocator.lock ensures each slot is created and started
		// only once.
		if (pools[index] == null) {
			synchronized (ServiceLocator.lock) {
				if (pools[index] == null) {
					ThreadPool pool;
					(pool = ServiceLocator.getThreadPoolFactory().createThreadPool(threadCounts[index], poolFlags[index])).startThreads();
					pools[index] = pool;
				}
			}
		}

		// Once set, the slot is read without the lock.
		return pools[index];
	}

	/**
	 * Stops only the pools that were ever created.
	 */
	public static void shutdownAll() {
		for (int index = 0; index < pools.length; ++index) {
			if (pools[index] != null) {
				// A stopped pool stays in its slot, so a later getPool returns it stopped instead
				// of making a new one.
				pools[index].stop();
			}
		}

	}
}
