package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;

import javax.microedition.midlet.MIDlet;

public final class AppStarter implements Startable {

	/**
	 * Once stop() sets this, start() does nothing.
	 */
	private boolean done = false;

	private int mode;

	private Object lock = new Object();

	/**
	 * Constructor
	 * 
	 * @param type
	 *            The type of parameter required
	 */
	public AppStarter(final int type) {
		this.mode = type;
	}

	/**
	 * Start the application processing
	 */
	public final void start() {
		if (done) {
			return;
		}

		try {
			switch (mode) {
			// Mode 4 saves the favourites, flushes the logs, stores the current location in store
			// 16 when there is a session and it is valid, then exits.
			case 4:
				// Save the favorites
				HistoryStore.getInstance().saveFavorites();

				// Flush the logs
				LogQueue.getInstance().flush();

				if (Globals.current.gpsSource != null) {
					LocationFix[] s = new LocationFix[1];
					s[0] = LocationSourceFactory.createSample();

					Services.getInstance().getTheme().collect(1, s);
					if (PlaceUtils.isValidLocation(s[0])) {
						DataNode ds = Services.getInstance().getPlatform().createNode();
						s[0].writeTo(ds);
						RecordStoreCache rs = RecordStores.getStore(16);
						Integer index = new Integer(0);
						rs.putEntry(index, ds.getBytes());
						rs.onPause();
					}
				}

				FenvoVelMidlet.exitApp();
				break;

			case 2:
				return;

			case 10:
				// Mode 10 sets up the server path from the SERVER property, which is overridden by
				// record store 15, then records client info and registers the modules.
				CurrentLocation.enabled = Globals.current.gpsSource != null;

				String session = ServerConfig.environments[0][1];

				final String tempSession = ((MIDlet) FenvoVelMidlet.instance)
						.getAppProperty("SERVER");

				if (tempSession != null && tempSession.trim().length() > 0) {
					session = tempSession;
				}

				final RecordStoreCache serverPathRS = RecordStores
						.getStore(15);
				final Integer zero = new Integer(0);
				byte[] sessionBytes = serverPathRS.getEntry(zero);
				if (sessionBytes != null) {
					session = new String(sessionBytes);
				}

				ServerConfig.serverPath = session;
				int colonIndex = session.indexOf(":");

				// Splits "host:port[:x]"; a colon at index 0 or no colon means the whole string is
				// the address.
				if (colonIndex > 0) {
					ServerConfig.serverAddress = session.substring(0,
							colonIndex);
					String port = session.substring(colonIndex + 1);
					int nextColon = port.indexOf(":");
					if (nextColon > 0) {
						ServerConfig.defaultPort = port.substring(0,
								nextColon);
						port.substring(nextColon + 1);
					} else {
						ServerConfig.defaultPort = port;
					}
				} else {
					ServerConfig.serverAddress = session;
				}

				final ContextStore session2 = ServiceLocator
						.getSession();
				session2.setString((byte) 4, (byte) 1, "J2ME");
				final String buildNo = ((MIDlet) FenvoVelMidlet.instance)
						.getAppProperty("BuildNumber");
				if (buildNo != null && buildNo.trim().length() > 0) {
					session2.setString((byte) 4, (byte) 4, buildNo);
				}
				session2.setString((byte) 4, (byte) 3, Globals.current.deviceName);

				session2.setString((byte) 4, (byte) 0,
						"SampleCarrier");
				session2.setString((byte) 4, (byte) 2,
						"1.0.0");
				session2.setString((byte) 4, (byte) 6, "YPC");
				session2.setString((byte) 0, (byte) 5, "US");

				session2.flush();

				ModuleRegistry.getOrCreate(ModuleRegistry.locale,
						2).setImageFactory(
						ServiceLocator.getRequestQueue());

				ModuleRegistry.getOrCreate(ModuleRegistry.locale,
						1).setImageFactory(
						ServiceLocator.getRequestQueue());

				ModuleRegistry.getOrCreate(ModuleRegistry.locale,
						0).setImageFactory(
						ServiceLocator.getRequestQueue());

				ServerResponseHandler.setNetworkSource(Services.getInstance());
				ServerResponseHandler.setRecordStore(ServerConfig.getSession());

				ComponentFactory.getInstance().getCanvas().runAction(1);
			}
		} catch (final Throwable e) {
		}
	}

	/**
	 * Command the engine to stop
	 */
	public final void stop() {
		synchronized (lock) {
			done = true;

			// Wakes one thread waiting on the lock.
			lock.notify();

		}
	}

	public final boolean isRunning() {
		// True after stop(), not while running.
		return done;
	}
}
