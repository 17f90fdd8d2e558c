/*
 * Encodes tile requests and decodes tile results. buildTileRequest places one payload node under
 * the request. The payload holds the value 199, a device node, a sim node and one node per nonzero
 * key, with short-term keys (1250) before long-term keys (1251). It returns the request's bytes,
 * or null if no key node was added. parseTile reads status, time and length values plus the binary
 * data into a CacheEntry.
 */
package unnamed;

import java.util.Vector;

public final class RequestEncoder {
	private SessionManager session;

	public final byte[] buildTileRequest(Vector tileKeys, Transport transport) {
		// Element 0 holds the short-term keys and element 1 the long-term keys, each a long[]
		// whose first two values are written.
		Vector shortTermKeys = (Vector)tileKeys.elementAt(0);
		Vector longTermKeys = (Vector)tileKeys.elementAt(1);

		// create the request
		DataNode request = transport.createNode();
		
		// create the payload
		DataNode payload = transport.createNode();
		request.addChild(payload);

		payload.writeLong(199);

		// put the device info
		if (session.registry.getContextStore() != null) {
			// Channels 4 and 1 of the context store supply the device and sim nodes. Without a
			// context store, both nodes are built from fixed literals.
			DataNode device = session.registry.getContextStore().getChannel((byte)4);
			DataNode sim = session.registry.getContextStore().getChannel((byte)1);
			payload.addChild(device);
			payload.addChild(sim);
		} else {
			DataNode device = transport.createNode();
			device.writeLong(82);
			device.writeString("ExampleCarrier");
			device.writeString("J2ME");
			device.writeString("1.0");
			device.writeString("8800_Amr_PRELOAD");
			device.writeString("");
			device.writeString("");
			device.writeString("YPC");
			DataNode sim = transport.createNode();
			sim.writeLong(86);
			sim.writeString("0");
			sim.writeString("0");
			sim.writeString("0");
			sim.writeString("0");
			sim.writeString("0");
			payload.addChild(device);
			payload.addChild(sim);
		}

		boolean empty = true;
		// One cap covers both loops, and a key whose first value is 0 still uses a slot without
		// adding a node. For example, with retryCount 5 and 3 short-term keys, only 2 long-term
		// keys are tried.
		int maxTiles = this.session.retryCount, tileCount = 0;

		int i = 0;
		// send current points
		for (; i < shortTermKeys.size() && tileCount < maxTiles; i++, tileCount++) {
			DataNode point = transport.createNode();
			long[] shortTermTile = (long[])shortTermKeys.elementAt(i);
			if (shortTermTile[0] != 0) {
				point.writeLong(1250);
				point.writeLong(shortTermTile[0]);
				point.writeLong(shortTermTile[1]);
				payload.addChild(point);
				empty = false;
			}
		}

		// send old points
		for (i = 0; i < longTermKeys.size() && tileCount < maxTiles; i++, tileCount++) {
			DataNode point = transport.createNode();
			long[] longTermTile = (long[])longTermKeys.elementAt(i);
			if (longTermTile[0] != 0) {
				point.writeLong(1251);
				point.writeLong(longTermTile[0]);
				point.writeLong(longTermTile[1]);
				payload.addChild(point);
				empty = false;
			}
		}

		// The device and sim nodes alone do not make a request.
		if (empty) {
			// no points were added
			return null;
		}

		return request.getBytes();
	}

	public RequestEncoder(SessionManager session) {
		this.session = session;
		this.session.transport.getCodec();
	}

	public static CacheEntry parseTile(DataNode result) {
		// get the packet status
		long status = result.readLong(0);
		long time = result.readLong(1);
		int length = (int)result.readLong(2);
		byte[] bytes = result.getBinary();
		CacheEntry response = new CacheEntry();
		response.key = time;
		response.level = length;
		response.payload = bytes;
		// Only status 1251 marks the entry long-term, and any other status counts as short-term.
		response.longTerm = status == 1251;
		return response;
	}
}
