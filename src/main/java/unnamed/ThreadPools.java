package unnamed;

/**
 * Lazily creates one started font per slot and shares it; ids and flags are indexed by slot.
 */
public final class ThreadPools {
	private static int[] fontIds = new int[]{1, 1, 1, 1, 1, 1};
	private static boolean[] fontFlags = new boolean[]{false, false, false, false, false, false};
	private static ThreadPool[] fonts = new ThreadPool[fontIds.length];

	public static ThreadPool getPool(int index) {
		// Double-checked creation under ServiceLocator.lock ensures each slot is created and started
		// only once.
		if (fonts[index] == null) {
			synchronized (ServiceLocator.lock) {
				if (fonts[index] == null) {
					ThreadPool font;
					(font = ServiceLocator.getThreadPoolFactory().createThreadPool(fontIds[index], fontFlags[index])).startThreads();
					fonts[index] = font;
				}
			}
		}

		return fonts[index];
	}

	/**
	 * Stops only the fonts that were ever created.
	 */
	public static void shutdownAll() {
		for (int index = 0; index < fonts.length; ++index) {
			if (fonts[index] != null) {
				fonts[index].stop();
			}
		}

	}
}
