/*
 * Keeps a five-slot ring buffer of location fixes that push fills after a StabilityFilter accepts
 * each one, and that collect reads back newest first. requestFix arms a one-shot callback for one
 * fix with a deadline. When registered with the TaskRunner, tick checks the buffer every 400 ms
 * while a callback is armed. It then delivers the fixes with status 0, or an empty result with
 * status 36 once the deadline passes. lock guards buffer and head, which push and collect share.
 */
package unnamed;

import java.util.Vector;

public abstract class LocationSource implements PeriodicTask {

	private Vector listeners;
	private StabilityFilter filter;
	private int head;
	private LocationFix[] buffer;
	private long lastRun;

	public Object lock;
	public byte status;
	private int timeoutMs;
	private TaskRunner runner;
	

	public LocationCallback callback;
	private int wanted;


	public LocationFix[] samples;
	private long deadline;
	public SuggestionContext context;


	public LocationSource(Codec source, TaskRunner manager, SuggestionContext context) {
		this.lock = new Object();
		this.status = 1;
		this.timeoutMs = 1200;
		this.listeners = new Vector();
		this.filter = new StabilityFilter();
		this.lastRun = -1L;
		this.callback = null;

		this.codec = source;
		this.runner = manager;
		this.context = context;
		// Builds five SignalRecord slots, so collect always has preallocated entries to copy from.
		initBuffer(5);
	}

	protected boolean readLocation(LocationFix pos) {
		return false;
	}

	public final void push(LocationFix pos) {
		if (this.filter.accept(pos)) {
			synchronized (this.lock) {
				// Copies into the slot at head, so the caller may reuse its object; after slot 4
				// head wraps to 0 and overwrites the oldest fix.
				this.buffer[this.head].copyFrom(pos);
				this.head++;

				if (this.head >= this.buffer.length) {
					this.head = 0;
				}
			}

			for (int i = 0; i < this.listeners.size(); i++) {
				try {
					this.listeners.elementAt(i);
				} catch (Throwable localThrowable) {
				}
			}
		}
	}
	

	public final long getPeriod()
	{
		// 400 ms while a request is pending, otherwise Long.MAX_VALUE.
		return this.callback != null ? 400L : Long.MAX_VALUE;
	}

	public final long getLastRun() {
		return this.lastRun;
	}

	public final void setLastRun(long time) {
		this.lastRun = time;
	}

	public final void tick() {
		long now = System.currentTimeMillis();
		if (this.callback != null) {
			LocationCallback cb = this.callback;
			if (now <= this.deadline) {
				int count = collect(this.wanted, this.samples);
				if (count == this.wanted) {
					// samples[count-1] is the oldest collected fix; with wanted 1 and timeoutMs
					// 1200 it must be under 1200*(1*5+5) = 12000 ms old. A staler fix leaves the
					// callback armed, and the next tick tries again.
					if (Math.abs(now - this.samples[(count - 1)].getReceivedTime()) < this.timeoutMs * (count * 5 + 5)) {
						this.callback = null;
						cb.onLocation(this.samples, count, (byte) 0);
					}
					return;
				}
			}
			else {
				// The callback is cleared before it is called, so a new request made inside
				// onLocation is not wiped out.
				this.callback = null;
				cb.onLocation(this.samples, 0, (byte) 36);
			}
		}
	}
	
	public void setTimeout(int timeout) {
		// Negative values are ignored and the previous timeout, 1200 by default, stays.
		if (timeout >= 0) {
			this.timeoutMs = timeout;
		}
	}

	public void register() {
		this.runner.addTask(this);
	}

	public void unregister() {
		synchronized (this.runner.lock) {
			this.runner.tasks.removeElement(this);
		}
	}

	public final void cancelCallback() {
		this.callback = null;
	}

	public Codec codec;
	

	public void setPosition(int lat, int lon)
	{
	}

	private int bufferSize() {
		return this.buffer != null ? this.buffer.length : 0;
	}

	// copies ready samples, newest first, from the ring buffer
	private static int collectFrom(int max, LocationFix[] destination, Object lock, int head, int size, LocationFix[] ring) 
	{
		int i = 0;
		synchronized (lock)
		{
			// Reads from head-1 down to 0, then from the end down to head, newest to oldest; with
			// head 2 and size 5 the order is 1, 0, 4, 3, 2. Slots that are not ready are skipped,
			// and copying stops at max or at the end of destination.
			for (int k = head - 1; k >= 0; k--) 
			{
				LocationFix sample = ring[k];

				if (sample.isReady()) 
				{
					destination[i].copyFrom(sample);
					i++;

					if ((i >= max) || (i >= destination.length)) 
					{
						return i;
					}
				}
			}

			for (int k = size - 1; k >= head; k--) 
			{
				LocationFix sample = ring[k];

				if (sample.isReady()) 
				{
					destination[i].copyFrom(sample);
					i++;

					if ((i >= max) || (i >= destination.length)) 
					{
						return i;
					}
				}
			}
		}

		return i;
	}

	private void initBuffer(int size) {
		if (bufferSize() != 5) {
			synchronized (this.lock) {
				this.buffer = new LocationFix[5];

				for (int i = 0; i < 5; i++) {
					this.buffer[i] = new SignalRecord();
				}

				this.head = 0;
			}
		}
	}

	public final int collect(int count, LocationFix[] destination) {
		return collectFrom(count, destination, this.lock, this.head, bufferSize(), this.buffer);
	}
	
	public final Startable requestFix(LocationFix[] samples, long timeout, LocationCallback handler)
	{
		// An empty array returns without arming anything; otherwise exactly one fix is requested,
		// and null is returned either way.
		if (1 > samples.length) {
			return null;
		}
		
		this.callback = handler;
		this.wanted = 1;
		this.samples = samples;
		this.deadline = (System.currentTimeMillis() + timeout);
		
		return null;
	}	

}
