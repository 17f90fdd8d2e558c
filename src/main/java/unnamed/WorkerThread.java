/*
 * A thread that calls one BackgroundJob's execute method when started.
 */
package unnamed;

final class WorkerThread extends Thread {
	
	private final BackgroundJob job;
	
	WorkerThread(BackgroundJob backgroundJob) {
		this.job = backgroundJob;
	}
	
	public final void run() {
		job.execute();
	}
}
