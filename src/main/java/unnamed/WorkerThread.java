package unnamed;

/**
 * Runs one BackgroundJob on its own thread.
 */
final class WorkerThread extends Thread {
	
	private final BackgroundJob w;
	
	WorkerThread(BackgroundJob w) {
		this.w = w;
	}
	
	public final void run() {
		w.execute();
	}
}
