/*
 * Runs one of two startup or shutdown routines picked by the mode given to the constructor, and
 * stop() blocks any later run. Mode 4 saves recent places, flushes the log queue, stores one
 * location fix when a GPS source exists, then exits the app. Mode 10 works out the server address,
 * fills the context store with client details, wires the image factories and response handler,
 * then starts the loading screen. Mode 2, and any other value, does nothing. Any Throwable thrown
 * during a run is swallowed, so a failing step silently skips every step after it, including
 * exitApp in mode 4.
 */
package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;


public final class AppStarter implements Startable {

	private boolean stopped = false;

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
		if (stopped) {
			return;
		}

		try {
			switch (mode) {
			case 4:
				// Save the favorites
				HistoryStore.getInstance().saveRecentPlaces();

				// Flush the logs
				LogQueue.getInstance().flush();

				// The location is only stored when a GPS source exists. fix[0] starts as the
				// sample from createSample, and the array is passed to collect with a count of 1.
				if (Globals.current.gpsSource != null) {
					LocationFix[] fix = new LocationFix[1];
					fix[0] = LocationSourceFactory.createSample();

					Services.getInstance().getLocationSource().collect(1, fix);
					if (PlaceUtils.isValidLocation(fix[0])) {
						DataNode node = Services.getInstance().getTransport().createNode();
						fix[0].writeTo(node);
						// A valid fix is serialised through a transport node and written to record
						// store 16 under key 0, overwriting any earlier entry there.
						RecordStoreCache store = RecordStores.getStore(16);
						Integer index = new Integer(0);
						store.putEntry(index, node.getBytes());
						store.onPause();
					}
				}

				// Exit comes last, so the places, logs and fix above are written before the app
				// closes.
				FenvoVelMidlet.exitApp();
				break;

			case 2:
				return;

			case 10:
				CurrentLocation.enabled = Globals.current.gpsSource != null;

				// Server path precedence, lowest to highest: the first environment entry, then a
				// non-blank SERVER app property, then the entry under key 0 in record store 15.
				String path = ServerConfig.environments[0][1];

				final String serverProperty = FenvoVelMidlet.instance
						.getAppProperty("SERVER");

				if (serverProperty != null && serverProperty.trim().length() > 0) {
					path = serverProperty;
				}

				final RecordStoreCache serverPathStore = RecordStores
						.getStore(15);
				final Integer zero = new Integer(0);
				byte[] storedPath = serverPathStore.getEntry(zero);
				if (storedPath != null) {
					path = new String(storedPath);
				}

				ServerConfig.serverPath = path;
				int colonIndex = path.indexOf(":");

				// The path splits at the first colon: "host:8080" gives address "host" and port
				// "8080", and in "host:8080:x" the port stops at the second colon. No colon, or a
				// colon at index 0, makes the whole path the address and leaves defaultPort as it
				// was.
				if (colonIndex > 0) {
					ServerConfig.serverAddress = path.substring(0,
							colonIndex);
					String port = path.substring(colonIndex + 1);
					int nextColon = port.indexOf(":");
					if (nextColon > 0) {
						ServerConfig.defaultPort = port.substring(0,
								nextColon);
						port.substring(nextColon + 1);
					} else {
						ServerConfig.defaultPort = port;
					}
				} else {
					ServerConfig.serverAddress = path;
				}

				final ContextStore contextStore = ServiceLocator
						.getContextStore();
				// Each value is keyed by a group byte and a key byte. BuildNumber is only written
				// when it is non-blank, and flush runs once after all the writes.
				contextStore.setString((byte) 4, (byte) 1, "J2ME");
				final String buildNo = FenvoVelMidlet.instance
						.getAppProperty("BuildNumber");
				if (buildNo != null && buildNo.trim().length() > 0) {
					contextStore.setString((byte) 4, (byte) 4, buildNo);
				}
				contextStore.setString((byte) 4, (byte) 3, Globals.current.deviceName);

				contextStore.setString((byte) 4, (byte) 0,
						"SampleCarrier");
				contextStore.setString((byte) 4, (byte) 2,
						"1.0.0");
				contextStore.setString((byte) 4, (byte) 6, "YPC");
				contextStore.setString((byte) 0, (byte) 5, "US");

				contextStore.flush();

				// The same UI factory is set as the image factory on entries 2, 1 and 0 of the
				// locale registry.
				ModuleRegistry.getOrCreate(ModuleRegistry.locale,
						2).setImageFactory(
						ServiceLocator.getUiFactory());

				ModuleRegistry.getOrCreate(ModuleRegistry.locale,
						1).setImageFactory(
						ServiceLocator.getUiFactory());

				ModuleRegistry.getOrCreate(ModuleRegistry.locale,
						0).setImageFactory(
						ServiceLocator.getUiFactory());

				ServerResponseHandler.setServices(Services.getInstance());
				ServerResponseHandler.setServer(ServerConfig.getServer());

				// The loading screen action runs last, after the server settings and the response
				// handler are in place.
				ComponentFactory.getInstance().getLoadingScreen().runAction(1);
			}
		} catch (final Throwable e) {
		}
	}

	/**
	 * Command the engine to stop
	 */
	public final void stop() {
		// The flag is set under the lock and one thread waiting on the lock is woken. start checks
		// the flag only on entry, so a run already in progress carries on to its end.
		synchronized (lock) {
			stopped = true;

			lock.notify();

		}
	}

	public final boolean isRunning() {
		return stopped;
	}
}
