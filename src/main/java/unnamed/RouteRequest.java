package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds animation frames from a server reply and tracks which frame is selected.
 */
public final class RouteRequest extends AbstractCommandHandler implements RouteClient {
	private Route[] frames;
    private int currentFrame;
	private Codec intReader;
	private ScreenMetrics paletteLookup;
	private Vector pendingItems = new Vector();
	private Object lock = new Object();

	public RouteRequest(ServiceRegistry session, ConnectionInfo actionSource, NodeVisitor actionList) {
		super(session, actionSource, actionList);
		this.intReader = super.context.getResources();
		this.paletteLookup = super.context.getScreen();
	}

	/**
	 * Returns -1 when either address is missing; otherwise 0 once the request is sent, and the
	 * reply comes through process.
	 */
	public final int score(SearchEntry graphics, SearchEntry modules, int moduleIndexLo, int moduleIndexHi, RequestContext source) {
		if ((graphics == null) || (modules == null)) {
			return -1;
		}
		String[] args;
		// Integer.MAX_VALUE as the upper index means no upper bound, so only the lower index is
		// sent.
		if (moduleIndexHi == Integer.MAX_VALUE) {
			args = new String[] { new StringBuffer().append("").append(moduleIndexLo).toString() };
		} else {
			args = new String[] { new StringBuffer().append("").append(moduleIndexLo).toString(),
					new StringBuffer().append("").append(moduleIndexHi).toString() };
		}
		DataNode frames = super.context.getPlatform().createNode();
		modules.writeTo(frames);
		DataNode fonts = super.context.getPlatform().createNode();
		graphics.writeTo(fonts);
		DataNode[] data = new DataNode[] { frames, fonts };
		this.requestContext = source;
		byte[] query = this.createQuery(34, args, data).getBytes();
		// The lock keeps two score calls from sending requests at the same moment.
		synchronized (this.lock) {
			this.sendRequestWithSource(1, query, this, source);
		}
		return 0;
	}

	/**
	 * Fields 0, 1 and 2 are op, node and state; the stored state is returned to the caller.
	 */
	protected final int process(DataNode children) {
		int op = (int) children.readLong(0);
		int node = (int) children.readLong(1);
		super.state = (int) children.readLong(2);
		if (op == 1235) {
			if (super.context.getDisplay() != null) {
				super.context.getDisplay();
			}
		} else if (op == 0) {
			if (node == 198) {
				for (int i = 0; i < children.getChildCount(); i++) {
					children.getChild(i);
					if (super.context.getDisplay() != null) {
						super.context.getDisplay();
					}
				}
			} else if (super.state != 90) {
				switch (node) {
				case 31:
				case 32:
				case 33:
				case 34:
				case 204:
				case 206:
				case 421:
					switch (super.state) {
					case 64:
						this.parseFrames(children, this.pendingItems);
						break;
					case 68:
						this.parseFrames(children, this.pendingItems);
						break;
					case 72:
						// State 72 replaces the pending items with the reply's strings.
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
								DataNode frame = children.getChild(i);
								frame.readLong(0);
							}
						}
					}
					break;
				case 38:
					switch (super.state) {
					case 64:
						DataNode children2 = children;
						RouteRequest parser2 = this;
						for (int i = 0; i < children2.getChildCount(); i++) {
							DataNode child = children2.getChild(i);
							if (child.readLong(0) == 18L) {
								parser2.parseAttributes(child);
							}
						}
						// Bounds are recomputed after every attribute item.
						parser2.computeBounds();
						break;
					default:
						break;
					}
					break;
				case 202:
					if ((super.state == 64)
							&& (children.getBinary() != null)) {
						byte[] data = children.getBinary();
						super.context.getFonts().loadFrames(data,
								super.context.getResources());
					}
					break;
				case 203:
				case 205:
				case 207:
				case 208:
					if (super.state == 64) {
						DataNode frame = children.getChild(0);
						this.pendingItems.removeAllElements();
						this.pendingItems.addElement(frame);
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

	public final void onEvent(byte state, byte old, RequestContext connection) {
		super.onEvent(state, old, connection);
	}
	
	/**
	 * Type 15 items hold the frames, type 18 the attributes and type 8 the play time; pending
	 * results end up holding only the play time, or -1 if none was given.
	 */
	private void parseFrames(DataNode children, Vector results) {
		DataNode attributes = null;
		int playTime = -1;
		for (int i = 0; i < children.getChildCount(); i++) {
			DataNode frame = children.getChild(i);
			if (frame.readLong(0) == 15L) {
				int selectedFrame = (int) frame.readLong(1);
				// Only type-2 children become frames; any other child leaves a null entry, and the
				// code below skips such entries.
				this.frames = new Route[frame.getChildCount()];
				this.currentFrame = 0;
				for (int j = 0; j < frame.getChildCount(); j++) {
					DataNode frames = frame.getChild(j);
					Route first = null;
					if (frames != null) {
						int type = (int) frames.readLong(0);
						if (2 == type) {
							Route clip = super.context.getFonts().createResourceStore();
							clip.setFlags((int) frames.readLong(1));
							frames.readLong(2);
							frames.readLong(3);
							frames.readLong(4);
							RouteStep[] set = new RouteStep[frames.getChildCount()];
							for (int k = 0; k < set.length; k++) {
								DataNode items = frames.getChild(k);
								if ((items != null)
										&& (((int) items.readLong(0)) == 3)) {
									set[k] = super.context.getFonts().createRouteData();
									set[k].setIndex((int) items
											.readLong(1));
									set[k].setFlags((byte) items
											.readLong(2));
									set[k].setKind((byte) items
											.readLong(3));
									// The raw kind byte is replaced by its mapped tracking value.
									set[k].setKind((byte) this.paletteLookup
											.getTracking(set[k].getKind()));
									set[k].setWidth((int) items
											.readLong(4));
									set[k].setHeight((int) items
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
										DataNode subItems = items.getChild(0);
										if (subItems.getChildCount() > 0) {
											subItems.getChild(0);
											subItems.getChild(1);
											subItems.getChild(2);
										}
									}
									if ((items.getBinary() != null)
											&& (items.getBinary().length > 0)) {
		                                // Reads four-byte ints, so for example a 10-byte array
		                                // gives 2 values and the 2 trailing bytes are ignored.
		                                int[] values = new int[items.getBinary().length >> 2];
										for (int l = 0; l < values.length; l++) {
											values[l] = this.intReader.readIntLE(items
													.getBinary(), l << 2);
										}
										set[k].setValues(values);
									}
								} else {
									set[k] = null;
								}

							}
							clip.setItems(set);
							first = clip;
						}
					}
					this.frames[j] = first;
					if (this.frames[j] != null && this.frames[j].getFlags() == selectedFrame) {
						this.currentFrame = j;
					}
				}
			} else if (frame.readLong(0) == 18L) {
				attributes = frame;
			} else if (frame.readLong(0) != 19L && frame.readLong(0) == 8L) {
				playTime = (int) frame.readLong(1);
			}
		}
		// parseAttributes and computeBounds return early when attributes or frames are missing.
		this.parseAttributes(attributes);
		this.computeBounds();
		results.removeAllElements();
		results.addElement(new Integer(playTime));
	}

	private void parseAttributes(DataNode attributes) {
		if ((attributes == null) || (attributes.getChildCount() == 0)) {
			return;
		}
		try {
			DataNode scripts = attributes.getChild(0);
			byte[] scriptData = scripts.getBinary();
			if (scriptData == null) {
				return;
			}
			int[] sizeRef = new int[] { 0, 0 };
			Hashtable scriptLookup = new Hashtable();
			for (int i = 0; i < scriptData.length;) {
				ConfigData script = super.context.getFonts().createConfigData();
				i += this.decodeFrame(script, scriptData, i, sizeRef);
				super.context.getScreen().applyStyle(script);
				scriptLookup.put(new Integer(script.size()), script);
			}
			Hashtable texters = new Hashtable();
			if (attributes.getChildCount() > 1) {
				DataNode texterData = attributes.getChild(1);
				if (texterData.getBinary() != null) {
					int count = texterData.getBinary().length >> 2;
					for (int i = 0; i < count; i++) {
						texters.put(new Integer(super.context.getResources()
										.readIntLE(texterData.getBinary(), i << 2)),
								texterData.readString(i));
					}
				}
			}
			// A null frame, left by a child that is not of type 2, is skipped; other failures are
			// swallowed by the catch below.
			for (int i = 0; i < this.frames.length; i++) {
				if (this.frames[i] == null) {
					continue;
				}
				this.frames[i].load(scriptLookup, texters, super.context.getScreenManager()
						.getSettings(), super.context.getResources());
			}
		} catch (Throwable t) {
			// malformed attribute data is ignored
		}
	}

	public final Route getItems() {
		if (this.frames != null) {
			return this.frames[this.currentFrame];
		} else {
			return null;
		}
	}

	public final void refresh() {
		super.refresh();
		this.frames = null;
	}

	public final int getRowCount() {
		super.getRowCount();
        if (super.context.getTheme() != null) {
			super.context.getTheme().cancelCallback();
		}
		return 0;
	}
	/**
	 * The header byte packs four length fields of two bits each, each meaning 1 to 4 bytes; for
	 * example 0x1B gives key 1, two fields of 2 and 3 bytes, and a point count of 4 bytes.
	 */
	private int decodeFrame(ConfigData data, byte[] arr, int j, int[] args) {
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
		// Skips one byte that is not read.
		j++;
		data.setFlags(arr[j++]);
		size = (tmp & 3) + 1;
		int numberOfPoints = this.readValue(arr, j, size);
		j += size;
		int x1 = this.readValue(arr, j, 4);
		j += 4;
		int y1 = this.readValue(arr, j, 4);
		j += 4;
		// Holds numberOfPoints + 1 points as interleaved x,y values, starting with the absolute
		// first point.
		int[] result = new int[(numberOfPoints + 1) << 1];
		int pos = 2;
		data.setWidth(numberOfPoints + 1);
		result[0] = x1;
		result[1] = y1;
		// remaining points are stored as deltas to the previous point
		for (int k = 1; k < (numberOfPoints + 1); k++) {
			this.readPair(arr, j, args);
			j += args[0];
			x1 += args[1];
			this.readPair(arr, j, args);
			j += args[0];
			y1 += args[1];
			result[pos++] = x1;
			result[pos++] = y1;
		}
		data.setCoordinates(result);
		// Returns the number of bytes consumed so the caller can advance to the next record.
		return j - i;
	}

	/**
	 * The low bits of the first byte give the length: bit 0 clear means 1 byte, low bits 01 mean 2
	 * bytes, anything else 3 bytes; those tag bits are shifted off the value.
	 */
	private void readPair(byte[] arr, int j, int[] result) {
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

	private int readValue(byte[] arr, int j, int size) {
		if (size == 1) {
			return arr[j];
		} else if (size == 2) {
			return this.context.getResources().readShortLE(arr, j);
		} else if (size == 3) {
			// Little-endian 24 bits; the top byte is not masked, so the sign comes from the third
			// byte.
			return (0x000000FF & arr[j])
					+ ((0x000000FF & arr[j + 1]) << 8)
					+ (arr[j + 2] << 16);
		} else if (size == 4) {
			return this.context.getResources().readIntLE(arr, j);
		} else {
			throw new RuntimeException("unsupported number " + size);
		}
	}

	private void computeBounds() {
		if (this.frames == null) {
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
		for (int i = 0; i < this.frames.length; i++) {
			Route frame = this.frames[i];
			if (frame == null) {
				continue;
			}
			for (int j = 0; j < frame.getItemCount(); j++) {
				RouteStep item = frame.getItem(j);
				for (int k = 0; k < item.getValueCount(); ++k) {
					ConfigData script = item.getSegment(k);
					if ((script != null) && (script.getCount() != 0)) {
						for (int l = 0; l < script.getCount(); ++l) {
							int x = script.getX(l);
							int y = script.getY(l);
							// Bounds reset only at the first point of segment 0, so later items
							// start from the previous item's bounds.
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
						script.setGrid(new int[][] { { x1, y1 },
								{ x2, y2 } });
					}
				}
				int[][] itemBounds = new int[][] { { x1, y1 },
						{ x1, y2 }, { x2, y2 }, { x2, y1 } };
				item.setPoints(itemBounds);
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
			// Corner order is bottom-left, top-left, top-right, bottom-right, matching the item
			// point order.
			frame.setTable(new int[][] { { ll, lb },
					{ ll, lt }, { lr, lt }, { lr, lb } });
		}
	}
}
