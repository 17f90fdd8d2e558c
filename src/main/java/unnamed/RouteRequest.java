/*
 * Turns a route reply into Route objects with steps, decoded polyline geometry, street names and
 * bounding boxes. requestRoute builds the query from the travel mode, optional avoid flags and the
 * two encoded endpoints. process later dispatches the reply by operation, reply kind and state.
 * parseRoutes creates the routes; parseGeometry then decodes the packed polylines through
 * decodePolyline, readDelta and readValue and loads them into each route. Finally computeBounds
 * derives the step and route boxes. The fields routes, selectedRoute and pendingItems carry
 * results between these steps and are replaced on each matching reply.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Sends the route request (kind 34), builds the routes of its reply and tracks which route is selected.
 */
public final class RouteRequest extends AbstractCommandHandler implements RouteClient {
	/**
	 * One slot per child of the last type-15 item; a slot is null when that child is not a type-2
	 * route.
	 */
	private Route[] routes;
    /**
     * Index into routes; it stays 0 unless a route id matches the selected id given in the reply.
     */
    private int selectedRoute;
	private Codec codec;
	private Projection projection;
	/**
	 * Holds reply-specific results: the total time as an Integer after route parsing, strings for
	 * state 72, or the first child node for kinds 203, 205, 207 and 208.
	 */
	private Vector pendingItems = new Vector();
	private Object lock = new Object();

	public RouteRequest(ServiceRegistry session, ConnectionInfo actionSource, NodeVisitor actionList) {
		super(session, actionSource, actionList);
		this.codec = super.context.getCodec();
		this.projection = super.context.getScreenMetrics();
	}

	/**
	 * Returns -1 without sending when either endpoint is null, otherwise 0 once the request is
	 * sent. An avoidFlags value of Integer.MAX_VALUE leaves the avoid argument out: travelMode 2
	 * with avoidFlags 5 sends {"2", "5"}, while with MAX_VALUE it sends only {"2"}.
	 */
	public final int requestRoute(SearchEntry origin, SearchEntry destination, int travelMode, int avoidFlags, RequestContext source) {
		if ((origin == null) || (destination == null)) {
			return -1;
		}
		String[] args;
		if (avoidFlags == Integer.MAX_VALUE) {
			args = new String[] { new StringBuffer().append("").append(travelMode).toString() };
		} else {
			args = new String[] { new StringBuffer().append("").append(travelMode).toString(),
					new StringBuffer().append("").append(avoidFlags).toString() };
		}
		DataNode endNode = super.context.getTransport().createNode();
		destination.writeTo(endNode);
		DataNode startNode = super.context.getTransport().createNode();
		origin.writeTo(startNode);
		DataNode[] data = new DataNode[] { endNode, startNode };
		this.requestContext = source;
		byte[] query = this.createQuery(34, args, data).getBytes();
		// The lock keeps two requestRoute calls from sending requests at the same moment.
		synchronized (this.lock) {
			this.sendRequestWithSource(1, query, this, source);
		}
		return 0;
	}

	/**
	 * Reads the operation from value 0, the reply kind from value 1 and the state from value 2.
	 * The state is stored before any branch, so it is returned for every reply. Only operation 0,
	 * with a kind other than 198 and a state other than 90, is parsed further.
	 */
	protected final int process(DataNode children) {
		int op = (int) children.readLong(0);
		int replyKind = (int) children.readLong(1);
		super.state = (int) children.readLong(2);
		if (op == 1235) {
			if (super.context.getSessionManager() != null) {
				super.context.getSessionManager();
			}
		} else if (op == 0) {
			if (replyKind == 198) {
				for (int i = 0; i < children.getChildCount(); i++) {
					children.getChild(i);
					if (super.context.getSessionManager() != null) {
						super.context.getSessionManager();
					}
				}
			} else if (super.state != 90) {
				switch (replyKind) {
				case 31:
				case 32:
				case 33:
				case 34:
				case 204:
				case 206:
				case 421:
					// States 64 and 68 both parse routes into pendingItems; state 72 replaces
					// pendingItems with the reply's strings.
					switch (super.state) {
					case 64:
						this.parseRoutes(children, this.pendingItems);
						break;
					case 68:
						this.parseRoutes(children, this.pendingItems);
						break;
					case 72:
						this.pendingItems.removeAllElements();
						for (int i = 0; i < children.getStringCount(); i++) {
							this.pendingItems.addElement(children.readString(i));
						}
						break;
					default:
						break;
					}
					break;
				case 35:
					if (super.state == 64) {
						if (children.getChildCount() > 0) {
							for (int i = 0; i < children.getChildCount(); i++) {
								DataNode replyItem = children.getChild(i);
								replyItem.readLong(0);
							}
						}
					}
					break;
				case 38:
					// Decodes geometry only from children whose first value is 18, and loads it
					// into the routes already held.
					switch (super.state) {
					case 64:
						for (int i = 0; i < children.getChildCount(); i++) {
							DataNode child = children.getChild(i);
							if (child.readLong(0) == 18L) {
								this.parseGeometry(child);
							}
						}
						// Bounds are recomputed after every geometry item.
						this.computeBounds();
						break;
					default:
						break;
					}
					break;
				case 202:
					if ((super.state == 64)
							&& (children.getBinary() != null)) {
						byte[] data = children.getBinary();
						super.context.getRouteFactory().createSingleStepRoute(data,
								super.context.getCodec());
					}
					break;
				case 203:
				case 205:
				case 207:
				case 208:
					if (super.state == 64) {
						// pendingItems ends up holding only this child.
						DataNode firstChild = children.getChild(0);
						this.pendingItems.removeAllElements();
						this.pendingItems.addElement(firstChild);
					}
					break;
				default:
					break;
				}
			}
		}
		return super.state;
	}

	public final void onTaskStarted(ResourceEntry result) {
		super.onTaskStarted(result);
	}

	public final void onTaskFailed(ResourceEntry task) {
		super.onTaskFailed(task);
	}

	public final void onProgress(byte state, byte old, RequestContext connection) {
		super.onProgress(state, old, connection);
	}
	
	/**
	 * Type 15 items hold the routes, type 18 the geometry and type 8 the total time; pending
	 * results end up holding only the total time, or -1 if none was given.
	 */
	private void parseRoutes(DataNode children, Vector results) {
		DataNode attributes = null;
		int totalTime = -1;
		for (int i = 0; i < children.getChildCount(); i++) {
			DataNode replyItem = children.getChild(i);
			if (replyItem.readLong(0) == 15L) {
				int selectedRouteId = (int) replyItem.readLong(1);
				// Only type-2 children become routes; any other child leaves a null entry, and the
				// code below skips such entries.
				this.routes = new Route[replyItem.getChildCount()];
				this.selectedRoute = 0;
				for (int j = 0; j < replyItem.getChildCount(); j++) {
					DataNode frames = replyItem.getChild(j);
					Route route = null;
					if (frames != null) {
						int type = (int) frames.readLong(0);
						if (2 == type) {
							Route newRoute = super.context.getRouteFactory().createRoute();
							newRoute.setRouteId((int) frames.readLong(1));
							frames.readLong(2);
							frames.readLong(3);
							frames.readLong(4);
							// A child whose first value is 3 becomes a step, reading index, turn,
							// road kind, length, time and depth from values 1 to 6. Any other
							// child leaves a null slot.
							RouteStep[] set = new RouteStep[frames.getChildCount()];
							for (int k = 0; k < set.length; k++) {
								DataNode items = frames.getChild(k);
								if ((items != null)
										&& (((int) items.readLong(0)) == 3)) {
									set[k] = super.context.getRouteFactory().createRouteStep();
									set[k].setIndex((int) items
											.readLong(1));
									set[k].setTurn((byte) items
											.readLong(2));
									set[k].setRoadKind((byte) items
											.readLong(3));
									// The raw road kind read just above is replaced by the
									// projection's mapping of it.
									set[k].setRoadKind((byte) this.projection
											.getRoadKind(set[k].getRoadKind()));
									set[k].setLength((int) items
											.readLong(4));
									set[k].setTime((int) items
											.readLong(5));
									set[k].setDepth((int) items
											.readLong(6));
									items.readLong(7);
									if (items.getValueCount() > 8) {
										items.readLong(8);
									}
									if (items.getStringCount() > 0) {
										items.readString(0);
									}
									if (items.getChildCount() > 0) {
										DataNode stepChild = items.getChild(0);
										if (stepChild.getChildCount() > 0) {
											stepChild.getChild(0);
											stepChild.getChild(1);
											stepChild.getChild(2);
										}
									}
									if ((items.getBinary() != null)
											&& (items.getBinary().length > 0)) {
		                                // Segment keys are little-endian ints of four bytes each.
		                                // A 12-byte binary gives three keys read at offsets 0, 4
		                                // and 8, and any one to three trailing bytes are ignored.
		                                int[] values = new int[items.getBinary().length >> 2];
										for (int l = 0; l < values.length; l++) {
											values[l] = this.codec.readIntLE(items
													.getBinary(), l << 2);
										}
										set[k].setSegmentKeys(values);
									}
								} else {
									set[k] = null;
								}

							}
							newRoute.setSteps(set);
							route = newRoute;
						}
					}
					this.routes[j] = route;
					// If no route id matches selectedRouteId, selectedRoute stays 0.
					if (this.routes[j] != null && this.routes[j].getRouteId() == selectedRouteId) {
						this.selectedRoute = j;
					}
				}
			} else if (replyItem.readLong(0) == 18L) {
				attributes = replyItem;
			} else if (replyItem.readLong(0) != 19L && replyItem.readLong(0) == 8L) {
				totalTime = (int) replyItem.readLong(1);
			}
		}
		// parseGeometry and computeBounds return early when geometry or routes are missing.
		this.parseGeometry(attributes);
		this.computeBounds();
		results.removeAllElements();
		results.addElement(new Integer(totalTime));
	}

	/**
	 * Decodes the concatenated polylines in the first child's binary and keys each one by its
	 * size() value. It then pairs the name keys in the second child's binary with that child's
	 * strings at the same index, and loads both tables into every route.
	 */
	private void parseGeometry(DataNode geometry) {
		if ((geometry == null) || (geometry.getChildCount() == 0)) {
			return;
		}
		try {
			DataNode polylines = geometry.getChild(0);
			byte[] polylineData = polylines.getBinary();
			if (polylineData == null) {
				return;
			}
			// Scratch array for readDelta, holding the bytes consumed and the decoded value; it is
			// reused across all polylines.
			int[] delta = new int[] { 0, 0 };
			Hashtable segments = new Hashtable();
			for (int i = 0; i < polylineData.length;) {
				ConfigData polyline = super.context.getRouteFactory().createPolyline();
				// decodePolyline returns the number of bytes it consumed, which moves i to the
				// start of the next polyline.
				i += this.decodePolyline(polyline, polylineData, i, delta);
				super.context.getScreenMetrics().adjustSegment(polyline);
				segments.put(new Integer(polyline.size()), polyline);
			}
			Hashtable names = new Hashtable();
			if (geometry.getChildCount() > 1) {
				DataNode nameNode = geometry.getChild(1);
				if (nameNode.getBinary() != null) {
					// Each name key is a four-byte little-endian int, so a 16-byte binary gives
					// four keys, matched with strings 0 to 3.
					int count = nameNode.getBinary().length >> 2;
					for (int i = 0; i < count; i++) {
						names.put(new Integer(super.context.getCodec()
										.readIntLE(nameNode.getBinary(), i << 2)),
								nameNode.readString(i));
					}
				}
			}
			// A null route, left by a child that is not of type 2, is skipped; other failures are
			// swallowed by the catch below.
			for (int i = 0; i < this.routes.length; i++) {
				if (this.routes[i] == null) {
					continue;
				}
				this.routes[i].load(segments, names, super.context.getRouteData()
						.getSettings(), super.context.getCodec());
			}
		} catch (Throwable t) {
			// malformed attribute data is ignored
		}
	}

	/**
	 * Null before any route reply and after refresh. Otherwise it returns the route at
	 * selectedRoute, which is null if that slot did not hold a type-2 child.
	 */
	public final Route getRoute() {
		if (this.routes != null) {
			return this.routes[this.selectedRoute];
		} else {
			return null;
		}
	}

	public final void refresh() {
		super.refresh();
		this.routes = null;
	}

	/**
	 * Besides the base cancel, stops the location source callback when one exists; always returns
	 * 0.
	 */
	public final int cancel() {
		super.cancel();
        if (super.context.getLocationSource() != null) {
			super.context.getLocationSource().cancelCallback();
		}
		return 0;
	}
	/**
	 * Reads one polyline record starting at j and returns its length in bytes. The header byte
	 * packs four 2-bit size fields, each plus one giving 1 to 4 bytes. Bits 7-6 size the key, bits
	 * 5-4 and 3-2 size two values that are read and dropped, and bits 1-0 size the point count.
	 * Next come one skipped byte, a flags byte, the count, and the first point as two 4-byte ints.
	 * Header 0x41 gives sizes 2, 1, 1 and 2, so the fixed part takes 1+2+1+1+1+1+2+8 = 17 bytes
	 * before the deltas.
	 */
	private int decodePolyline(ConfigData data, byte[] arr, int j, int[] args) {
		int i = j;
		int tmp = arr[j++] & 255;
		int size = (tmp >> 6) + 1;
		data.setKey(this.readValue(arr, j, size));
		j += size;
		size = ((tmp >> 4) & 3) + 1;
		this.readValue(arr, j, size);
		j += size;
		size = ((tmp >> 2) & 3) + 1;
		this.readValue(arr, j, size);
		j += size;
		j++;
		data.setFlags(arr[j++]);
		size = (tmp & 3) + 1;
		int numberOfPoints = this.readValue(arr, j, size);
		j += size;
		int x1 = this.readValue(arr, j, 4);
		j += 4;
		int y1 = this.readValue(arr, j, 4);
		j += 4;
		// The count leaves out the first point, so a count of 2 stores 3 points as 6 interleaved x
		// and y values.
		int[] result = new int[(numberOfPoints + 1) << 1];
		int pos = 2;
		data.setPointCount(numberOfPoints + 1);
		result[0] = x1;
		result[1] = y1;
		// remaining points are stored as deltas to the previous point
		for (int k = 1; k < (numberOfPoints + 1); k++) {
			this.readDelta(arr, j, args);
			j += args[0];
			x1 += args[1];
			this.readDelta(arr, j, args);
			j += args[0];
			y1 += args[1];
			result[pos++] = x1;
			result[pos++] = y1;
		}
		data.setCoordinates(result);
		return j - i;
	}

	/**
	 * The low bits of the first byte choose the width. Bit 0 clear means one byte with one tag
	 * bit; low bits 01 mean two bytes and 11 mean three bytes, each with two tag bits. The signed
	 * right shift drops the tag and keeps the sign, so byte 0x06 gives 3 and byte 0xFE gives -1.
	 * The width goes to result[0] and the value to result[1].
	 */
	private void readDelta(byte[] arr, int j, int[] result) {
		int size, value;
		if ((arr[j] & 1) == 0) {
			size = 1;
			value = readValue(arr, j, size) >> 1;
		} else if ((arr[j] & 3) == 1) {
			size = 2;
			value = readValue(arr, j, size) >> 2;
		} else {
			size = 3;
			value = readValue(arr, j, size) >> 2;
		}
		result[0] = size;
		result[1] = value;
	}

	/**
	 * Signed little-endian read of 1 to 4 bytes. The 3-byte case sign-extends from its top byte,
	 * so bytes 01 00 FF give -65535. Any other size throws; decodePolyline and readDelta only ask
	 * for 1 to 4.
	 */
	private int readValue(byte[] arr, int j, int size) {
		if (size == 1) {
			return arr[j];
		} else if (size == 2) {
			return this.context.getCodec().readShortLE(arr, j);
		} else if (size == 3) {
			return (0x000000FF & arr[j])
					+ ((0x000000FF & arr[j + 1]) << 8)
					+ (arr[j + 2] << 16);
		} else if (size == 4) {
			return this.context.getCodec().readIntLE(arr, j);
		} else {
			throw new RuntimeException("unsupported number " + size);
		}
	}

	/**
	 * For every non-null route, walks each step's segments to find the step's minimum and maximum
	 * x and y, starting afresh at the first point of the step's first segment. After each segment,
	 * that segment's grid is set to the box of all points seen so far in the step. The step gets
	 * four corners (x1, y1), (x1, y2), (x2, y2), (x2, y1), and the route gets the union of its
	 * step boxes in the same corner order.
	 */
	private void computeBounds() {
		if (this.routes == null) {
			return;
		}
		int x1 = 0;
		int x2 = 0;
		int y1 = 0;
		int y2 = 0;
		int ll = 0;
		int lt = 0;
		int lr = 0;
		int lb = 0;
		for (int i = 0; i < this.routes.length; i++) {
			Route frame = this.routes[i];
			if (frame == null) {
				continue;
			}
			for (int j = 0; j < frame.getStepCount(); j++) {
				RouteStep item = frame.getStep(j);
				for (int k = 0; k < item.getSegmentCount(); ++k) {
					ConfigData polyline = item.getSegment(k);
					if ((polyline != null) && (polyline.getCount() != 0)) {
						for (int l = 0; l < polyline.getCount(); ++l) {
							int x = polyline.getX(l);
							int y = polyline.getY(l);
							if ((k == 0) && (l == 0)) {
								x1 = x2 = x;
								y1 = y2 = y;
							} else {
								if (x < x1) {
									x1 = x;
								}
								if (x > x2) {
									x2 = x;
								}
								if (y < y1) {
									y1 = y;
								}
								if (y > y2) {
									y2 = y;
								}
							}
						}
						polyline.setGrid(new int[][] { { x1, y1 },
								{ x2, y2 } });
					}
				}
				// Points (0, 0) and (4, -2) give the corners (0, -2), (0, 0), (4, 0), (4, -2).
				int[][] itemBounds = new int[][] { { x1, y1 },
						{ x1, y2 }, { x2, y2 }, { x2, y1 } };
				item.setBounds(itemBounds);
				// ll, lt, lr and lb restart at each route's first step, so each route's box covers
				// only its own steps.
				if (j == 0) {
					ll = itemBounds[0][0];
					lt = itemBounds[2][1];
					lr = itemBounds[2][0];
					lb = itemBounds[0][1];
				} else {
					if (itemBounds[0][0] < ll) {
						ll = itemBounds[0][0];
					}
					if (itemBounds[2][0] > lr) {
						lr = itemBounds[2][0];
					}
					if (itemBounds[0][1] < lb) {
						lb = itemBounds[0][1];
					}
					if (itemBounds[2][1] > lt) {
						lt = itemBounds[2][1];
					}
				}
			}
			frame.setBounds(new int[][] { { ll, lb },
					{ ll, lt }, { lr, lt }, { lr, lb } });
		}
	}
}
