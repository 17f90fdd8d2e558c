package unnamed;

import java.util.Vector;

public final class TileLookup implements TaskListener, RequestContext, DataLoader {
	private ConnectionInfo server;
	
	private Transport nodeFactory;
	
	private ObjectTable shortCache, longCache;
	
	private SessionManager context;
	
	public boolean useLargeCache = true;
	
	/**
	 * This is static, so a size configured by any instance applies to every cache created after
	 * it.
	 */
	private static int cacheSize = 100;
	private long lastFlush = System.currentTimeMillis();
	
	/**
	 * Minimum time between two reconnects after a finished task.
	 */
	private long flushInterval = 0L;
	private int retryCount = 0;
	
	boolean idle = false;
	
	/**
	 * Creates a new tile lookup handler and its short-term and long-term caches.
	 * 
	 * @param serverAddr   Server address
	 * @param ctx         Session with configuration
	 */
	public TileLookup(ConnectionInfo serverAddr, SessionManager ctx) {
		server = serverAddr;
		context = ctx;
		nodeFactory = context.transport;
		
		// Listener keys 9, 10 and 20 select record-based caches, the cache size and flushInterval.
		// Values that are not Integers are ignored.
		boolean enableRecordEnum = false;
		if (context.config != null) {
			Object o = context.config.get(new Integer(9));
			if (o instanceof Integer) {
				enableRecordEnum = ((Integer)o).intValue() == 1;
			}

			o = context.config.get(new Integer(10));
			if (o instanceof Integer) {
				cacheSize = ((Integer)o).intValue();
			}

			o = context.config.get(new Integer(20));
			if (o instanceof Integer) {
				flushInterval = ((Integer)o).intValue();
			}
		}

		if (enableRecordEnum) {
			shortCache = nodeFactory.createTable(cacheSize);
			longCache = nodeFactory.createTable(cacheSize);
		} else {
			shortCache = nodeFactory.createCache(cacheSize, true);
			longCache = nodeFactory.createCache(cacheSize, true);
		}
	}
	
	public final void clearCaches() {
		shortCache.clear();
		longCache.clear();
	}
	
	/**
	 * Stores a cache entry in the appropriate cache (short-term or long-term).
	 * Keys that already have a fresh entry are left alone.
	 * 
	 * @param entry Cache entry to store
	 * @param isLongTerm true for long-term cache, false for short-term cache
	 */
	private void storeEntry(CacheEntry entry, boolean isLongTerm) {
		ObjectTable cache = isLongTerm ? longCache : shortCache;
		
		// Failures while storing are swallowed, so a lost entry only shows up later as a miss.
		try {
			if (!isFresh(entry.getKey(), isLongTerm)) {
				cache.put(
					new Long(entry.getKey()),
					entry
				);
			}
		} catch (Throwable t) {
	
		}
	}
	
	/**
	 * Retrieves a cache entry from the short-term cache.
	 * A fresh entry is taken out of the cache when it is returned.
	 * 
	 * @param key Cache key to look up
	 * @return Cache entry if found and valid, null otherwise
	 */
	protected final CacheEntry getEntry(long key) {
		// Expired entries stay in place and yield null. The long-term cache is never consulted
		// here.
		Long wrappedKey = new Long(key);
		ObjectTable cache = shortCache;
		
		CacheEntry entry = (CacheEntry)cache.get(wrappedKey);
		if (entry != null && System.currentTimeMillis() < entry.expiresAt) {
			try {
				System.currentTimeMillis();
				cache.remove(wrappedKey);
			} catch (Exception e) {
			}
			return entry;
		}
		return null;
	}
	
	/**
	 * Check if a given key has a fresh entry in one of the caches.
	 * @param key Key to check
	 * @param useLong Whether to check long-term cache
	 * @return True if the entry is fresh, false otherwise.
	 */
	private boolean isFresh(long key, boolean useLong) {
		Long wrappedKey = new Long(key);
		ObjectTable cache;
		if (useLong) {
			cache = longCache;
		} else {
			cache = shortCache;
		}
		
		CacheEntry entry = (CacheEntry)cache.get(wrappedKey);
		// Fresh means strictly before expiresAt, so an entry expiring in the current millisecond
		// counts as stale.
		if (entry != null && System.currentTimeMillis() < entry.expiresAt) {
			return true;
		}
		return false;
	}
	
	private Vector collectPending(boolean useLongCache) {
		final ZoneSampler sampler = (ZoneSampler) context.getPolygonFiller().result;
		final Vector entries = new Vector();
		// Every pair carries the sampler's current level. Zero keys, fresh keys and duplicate
		// pairs are skipped, so the result may be empty.
		final int index = sampler.level;
		System.currentTimeMillis();
		
		for (int i = 1; i < 4; i += 1) {
			final long[] values = sampler.sample(i);
			if (values != null) {
				for (int j = 0; j < values.length; j += 1) {
					final long key = values[j];
					if (key != 0L) {
						if (!isFresh(key, useLongCache)  
						&& !containsPair(entries, key, index)
						) {
							final long[] pair = new long[2];
							pair[0] = key;
							pair[1] = index;
							entries.addElement(pair);
						}
					}
				}
			}
		}
		
		for (int i = 0; i < sampler.count; i += 1) {
			final long value = sampler.keys[i];
			if (!isFresh(value, useLongCache) && !containsPair(entries, value, index)) {
				final long[] pair = new long[2];
				pair[0] = value;
				pair[1] = index;
				entries.addElement(pair);
			}
		}
		
		return entries;
	}

	/**
	 * Linear scan, so building the pending list grows with the square of its size.
	 */
	private static boolean containsPair(Vector entries, long key, int index) {
		for (int i = 0; i < entries.size(); i += 1) {
			final long[] pair = (long[])entries.elementAt(i);
			if (pair[0] == key && pair[1] == index) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null when nothing is pending. While useLargeCache is false, the long-term list stays
	 * empty.
	 */
	public final byte[] getRequestBody(int flags) {
		final Vector shortTermKeys = collectPending(false);
		Vector longTermKeys = new Vector();
		if (useLargeCache) {
			longTermKeys = collectPending(true);
		}
		
		byte[] packet = null;
		if (longTermKeys.size() > 0 || shortTermKeys.size() > 0) {
			RequestEncoder encoder = context.getRequestEncoder();
			
			// short-term keys first, then long-term keys
			Vector requestData = new Vector();
			requestData.addElement(shortTermKeys);
			requestData.addElement(longTermKeys);
			packet = encoder.buildTileRequest(requestData, nodeFactory);
		}
		
		return packet;
	}
	
	/**
	 * Schedules a request when any of the sampler's zones has no fresh cache entry.
	 * 
	 * @param sampler Zone sampler containing the desired zone coordinates
	 */
	public final void requestMissing(ZoneSampler sampler) {
		// The short-term cache is checked only when every value is fresh in the long-term cache. A
		// gap in either schedules one request with the value 180000L.
		boolean shallowMissing = false;
		for (int i = 0; i < sampler.count; i += 1) {
			final long value = sampler.keys[i];
			if (!isFresh(value, true)) {
				shallowMissing = true;
				break;
			}
		}
		
		boolean deepMissing = false;
		if (!shallowMissing) {
			for (int i = 0; i < sampler.count; i += 1) {
				final long value = sampler.keys[i];
				if (!isFresh(value, false)) {
					deepMissing = true;
					break;
				}
			}
		}
		
		if (shallowMissing || deepMissing) {
			context.scheduler.schedule(
				0,
				null,
				this,
				this,
				server,
				180000L,
				null,
				(byte)1
			);
		}
	}
	
	/**
	 * Handles a finished request.
	 * Decodes the response and adds the retrieved entries to the caches.
	 * 
	 * @param finished Finished request with the response data
	 * @param repeat Whether a reconnect may follow when entries arrived
	 */
	public final void onTaskFinished(ResourceEntry finished, boolean repeat) {
		byte[] payload = finished.data;
		context.getRequestEncoder();
		
		Transport packetStream = nodeFactory;
		byte[] responseData = payload;
		
		Vector decodedEntries = new Vector();
		DataNode dataStream = packetStream.decodeNode(responseData, 0);
		// A size of 0 means a single result rather than a list, and a null byte array means no
		// result at all.
		if (dataStream.getChildCount() == 0) {
			if (dataStream.getBinary() != null) {
				CacheEntry entry = RequestEncoder.parseTile(dataStream);
				decodedEntries.addElement(entry);
			}
		} else {
			for (int i = 0; i < dataStream.getChildCount(); i += 1) {
				DataNode currentStream = dataStream.getChild(i);
				CacheEntry entry = RequestEncoder.parseTile(currentStream);
				decodedEntries.addElement(entry);
			}
		}
		
		for (int i = 0; i < decodedEntries.size(); i += 1) {
			CacheEntry entry = (CacheEntry)decodedEntries.elementAt(i);
			// Dirty entries get a new expiry from context.timeoutMillis and go to the long-term
			// cache. Other entries keep their own expiry in the short-term cache.
			if (entry.longTerm) {
				entry.expiresAt = System.currentTimeMillis() + context.timeoutMillis;
				storeEntry(entry, true);
			} else {
				storeEntry(entry, false);
			}
		}
		
		if (repeat) {
			if (decodedEntries.size() > 0) {
				long currentTime = System.currentTimeMillis();
				// Reconnects at most once per flushInterval ms. With the default of 0, only a
				// second call in the same millisecond is held back.
				if (lastFlush + flushInterval < currentTime) {
					context.reconnect();
					lastFlush = currentTime;
				}

				idle = false;
			} else {
				// This makes the next onTaskStarted skip its reconnect once.
				idle = true;
			}
		} else {
			idle = false;
		}
	}

	public final void onTaskFailed(ResourceEntry request) {
		// Only type 15 requests with a source are retried, up to five times, each after a 5 s
		// sleep on the calling thread. The sixth failure resets the counter and stops.
		if (request.job.source != null && request.type == 15) {
			retryCount += 1;
			if (retryCount >= 6) {
				retryCount = 0;
				return;
			}

			try {
				Thread.sleep(5000L);
			} catch (InterruptedException ix) {
				
			}
			context.reconnect();
		}
	}
	
	public final void onTaskStarted(ResourceEntry request) {
        if (!idle) {
        	context.reconnect();
        } else {
            idle = false;
        }
	}
	
	public final void onProgress(byte first, byte second, RequestContext source) {
		
	}
}
