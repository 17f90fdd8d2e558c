package unnamed;

public final class RequestBuilder {

	private static ValueTable settingsStore;

	private Object lock = new Object();

	/**
	 * Double-checked lazy creation of one shared SettingsStore; the first Transport passed wins
	 * and later ones are ignored. The lock is per instance while the field is static, so two
	 * factory instances do not exclude each other.
	 */
	public final ValueTable getSettingsStore(
			final Transport networkProvider) {
		if (settingsStore == null) {
			synchronized (lock) {
				if (settingsStore == null) {
					settingsStore = new SettingsStore(networkProvider);
				}
			}
		}
		return settingsStore;
	}

	/**
	 * Writes the handshake channel into the connection, then on the handshake the format (taken
	 * from kind), the args, the caller's data, the stored channels and an optional location
	 * channel, in that order.
	 */
	public final DataNode buildQuery(Transport transport,
			int kind, String[] args, DataNode[] data,
			LocationFix[] fixes, int format, LocationFix fix) {

		// A null entry in the stored channels would fail at readLong.
		DataNode[] channels = this.getSettingsStore(transport).getChannels();
		// The format argument is overwritten, so only kind reaches the handshake.
		format = kind;

		DataNode connection = transport.createNode();
		DataNode handshakeChannel = transport.createNode();
		// The handshake channel is the connection's first child, and everything else nests under
		// it.
		connection.addChild(handshakeChannel);
		handshakeChannel.writeLong(format);
		// Null args or data add nothing.
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				handshakeChannel.writeString(args[i]);
			}
		}
		// channels passed in by the caller
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				handshakeChannel.addChild(data[i]);
			}
		}

		// stored channels, except those of type 100
		if (channels != null && channels.length > 0) {
			for (int i = 0; i < channels.length; i++) {
				// Type 100 entries are skipped here because a fresh type 100 location channel may be
				// appended below.
				if (channels[i].readLong(0) != 100L) {
					handshakeChannel.addChild(channels[i]);
				}
			}
		}
		
		// location fix if available
		if (fix != null && fix.isReady()
				&& 2 == ZoneSampler.zoneOf(fix.getLatitude(),
						fix.getLongitude())) {
			// Location channel layout: type 100, latitude, longitude, fix time.
			DataNode locationChannel = transport.createNode();
			locationChannel.writeLong(100L);
			locationChannel.writeLong(fix.getLatitude());
			locationChannel.writeLong(fix.getLongitude());
			locationChannel.writeLong(fix.getTimestamp());
			handshakeChannel.addChild(locationChannel);
		}

		return connection;
	}

	/**
	 * Each call returns a new PlaceSearch.
	 */
	public static AddressLookup createAddressLookup(ServiceRegistry registry, ConnectionInfo server, NodeVisitor visitor) {
		return new PlaceSearch(registry, server,
				visitor);
	}
}
