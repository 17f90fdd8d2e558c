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
	 * from authSessionId), tokens, caller streams, stored streams and an optional view channel, in
	 * that order.
	 */
	public final DataNode buildQuery(Transport np,
			int authSessionId, String[] token, DataNode[] channel2,
			LocationFix[] activeDrawables, int format, LocationFix indicatorDrawable) {

		LocationFix drawable = indicatorDrawable;
		DataNode[] secondaryChannels = channel2;
		DataNode[] channels = this.getSettingsStore(np).getChannels();
		// The format argument is overwritten, so only authSessionId reaches the handshake.
		format = authSessionId;
		String[] tokens = token;
		DataNode[] streams = secondaryChannels;
		DataNode[] additionalStreams = channels;
		LocationFix activeFrame = drawable;
		Transport networkProvider = np;

		DataNode connection = networkProvider.createNode();
		DataNode handshakeChannel = networkProvider.createNode();
		connection.addChild(handshakeChannel);
		handshakeChannel.writeLong(format);
		if (tokens != null) {
			for (int i = 0; i < tokens.length; i++) {
				handshakeChannel.writeString(tokens[i]);
			}
		}
		// channels passed in by the caller
		if (streams != null) {
			for (int i = 0; i < streams.length; i++) {
				handshakeChannel.addChild(streams[i]);
			}
		}

		// stored channels, except those of type 100
		if (additionalStreams != null && additionalStreams.length > 0) {
			for (int i = 0; i < additionalStreams.length; i++) {
				// Type 100 entries are skipped here because a fresh type 100 view channel may be
				// appended below.
				if (additionalStreams[i].readLong(0) != 100L) {
					handshakeChannel.addChild(additionalStreams[i]);
				}
			}
		}
		
		// active frame if available
		if (activeFrame != null && activeFrame.isReady()
				&& 2 == ZoneSampler.zoneOf(activeFrame.getLatitude(),
						activeFrame.getLongitude())) {
			// View channel layout: type 100, width, height, timestamp.
			DataNode viewChannel = networkProvider.createNode();
			viewChannel.writeLong(100L);
			viewChannel.writeLong(activeFrame.getLatitude());
			viewChannel.writeLong(activeFrame.getLongitude());
			viewChannel.writeLong(activeFrame.getTimestamp());
			handshakeChannel.addChild(viewChannel);
		}

		return connection;
	}

	public static AddressLookup createAddressLookup(ServiceRegistry registry, ConnectionInfo server, NodeVisitor visitor) {
		return new PlaceSearch(registry, server,
				visitor);
	}
}
