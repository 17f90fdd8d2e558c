package unnamed;

import java.util.Vector;

/**
 * Keeps the last five samples in a ring buffer and, if a callback is set, hands recent ones to it
 * before a deadline.
 */
public abstract class LocationSource implements PeriodicTask {

	private Vector listeners;
	private StabilityFilter filter;
	private int head;
	private LocationFix[] buffer;
	private long lastTime;

	public Object lock;
	public byte priority;
	private int timeoutMs;
	private TaskRunner manager;
	

	public LocationCallback callback;
	private int depth;


	public LocationFix[] pending;
	private long deadline;
	public SuggestionContext context;


	public LocationSource(Codec source, TaskRunner manager, SuggestionContext context) {
		this.lock = new Object();
		this.priority = 1;
		this.timeoutMs = 1200;
		this.listeners = new Vector();
		this.filter = new StabilityFilter();
		this.lastTime = -1L;
		this.callback = null;

		this.source = source;
		this.manager = manager;
		this.context = context;
		initBuffer(5);
	}

	protected boolean accepts(LocationFix pos) {
		return false;
	}

	public final void push(LocationFix pos) {
		if (this.filter.accept(pos)) {
			synchronized (this.lock) {
				// Overwrites the oldest slot; head wraps to 0 after slot 4.
				this.buffer[this.head].copyFrom(pos);
				this.head++;

				if (this.head >= this.buffer.length) {
					this.head = 0;
				}
			}

			// Listeners are only fetched here, not called; exceptions are ignored.
			for (int i = 0; i < this.listeners.size(); i++) {
				try {
					this.listeners.elementAt(i);
				} catch (Throwable localThrowable) {
				}
			}
		}
	}
	

	public final long getElapsedMillis()
	{
		// Asks for a 400 ms poll while a callback is waiting, otherwise never.
		return this.callback != null ? 400L : Long.MAX_VALUE;
	}

	public final long getTimestamp() {
		return this.lastTime;
	}

	public final void setTimestamp(long time) {
		this.lastTime = time;
	}

	public final void reset() {
		long now = System.currentTimeMillis();
		if (this.callback != null) {
			LocationCallback cb = this.callback;
			if (now <= this.deadline) {
				int count = collect(this.depth, this.pending);
				if (count == this.depth) {
					// The allowed gap grows with count: one sample at 1200 ms gives 1200 × 10 =
					// 12000.
					if (Math.abs(now - this.pending[(count - 1)].getReceivedTime()) < this.timeoutMs * (count * 5 + 5)) {
						this.callback = null;
						cb.handlePoints(this.pending, count, (byte) 0);
					}
					// If there are enough samples but they are too old, this returns and keeps
					// waiting.
					return;
				}
			}
			else {
				this.callback = null;
				// After the deadline the callback gets zero points and code 36.
				cb.handlePoints(this.pending, 0, (byte) 36);
			}
		}
	}
	
	public void setTimeout(int timeout) {
		if (timeout >= 0) {
			this.timeoutMs = timeout;
		}
	}

	public void register() {
		this.manager.addTask(this);
	}

	public void unregister() {
		TaskRunner tv = this.manager;
		PeriodicTask waitTask = this;

		synchronized (tv.lock) {
			tv.pendingTasks.removeElement(waitTask);
		}
	}

	public final void cancelCallback() {
		this.callback = null;
	}

	public Codec source;
	

	public void onUpdate(int pos, int dur)
	{
	}

	private int bufferSize() {
		return this.buffer != null ? this.buffer.length : 0;
	}

	// copies ready samples, newest first, from the ring buffer
	private static int collectFrom(int max, LocationFix[] destination, Object bufferLock, int pos, int len, LocationFix[] srcBuffer) 
	{
		int i = 0;
		synchronized (bufferLock)
		{
			// Goes from head - 1 down to 0, then from the end down to head, which is newest to
			// oldest.
			for (int k = pos - 1; k >= 0; k--) 
			{
				LocationFix sample = srcBuffer[k];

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

			for (int k = len - 1; k >= pos; k--) 
			{
				LocationFix sample = srcBuffer[k];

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
		// Always makes five slots, whatever size is passed in.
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
	
	/**
	 * Asks for only the newest sample; always returns null.
	 */
	public final Startable startSweep(LocationFix[] samples, long duration, LocationCallback plotter)
	{
		if (1 > samples.length) {
			return null;
		}
		
		this.callback = plotter;
		this.depth = 1;
		this.pending = samples;
		this.deadline = (System.currentTimeMillis() + duration);
		
		return null;
	}	

}
