package unnamed;

import java.util.Stack;

/**
 * In memory node holding values, messages, child nodes and binary data.
 */
public final class TxNode implements DataNode {
	/**
	 * Data buffer.
	 */
	private byte[] binaryData = null;

	/**
	 * Amount of values; values are stored as variable length integers.
	 * @see Codec
	 */
	private short valueCount = 0;

	/**
	 * Amount of messages.
	 */
	private short messageCount = 0;

	/**
	 * Amount of child nodes.
	 */
	private short childCount = 0;

	/**
	 * Amount of bytes of values.
	 */
	private short valueBytes = 0;

	/**
	 * Values storage.
	 */
	private byte[] valueData;

	/**
	 * Storage of messages.
	 */
	private byte[][] messages = null;

	/**
	 * Encoded child nodes.
	 */
	private byte[][] childData = null;

	/**
	 * Storage for child nodes.
	 */
	private TxNode[] children = null;

	/**
	 * Thread lock.
	 */
	private Object lock = new Object();

	/**
	 * Format of binary data (55 or 551).
	 */
	private int format = 55;

	static {
		new Stack();
	}

	public final void writeLong(long value) {
		synchronized (lock) { // thread-safe
			// value count
			valueCount++;

			// further increase the size of our object byte buffer
			// if necessary
			Codec codec = BaseProvider.getCodec();
			// When the next value would not fit, the buffer grows to valueBytes + 20. For example,
			// 18 bytes used and a 3-byte value give a 38-byte buffer.
			if (valueData == null || valueData.length < valueBytes + codec.varLongSize(value)) {
				// increase by 20 bytes
				byte[] buf = new byte[valueBytes + 20];

				// copy any data we already have
				if (valueData != null) {
					System.arraycopy(valueData, 0, buf, 0, valueBytes);
				}

				// update reference
				valueData = buf;
			}

			// write it to the byte array
			valueBytes += codec.writeVarLong(valueData, value, valueBytes);
		}
	}

	/**
	 * An index at or past valueCount returns 0 instead of throwing. Reading walks all earlier
	 * values, so the cost grows with the index.
	 */
	public final long readLong(int index)
	{
		// do some bounds checking
		if (index >= valueCount) {
					return 0;
				}

		Codec codec = BaseProvider.getCodec();
		int[] pos = {0};
		//	skip <index> number of elements
		for(int i=0; i< index; i++) {
			codec.skipVarLong(valueData, pos);
		}

		return (codec.readVarLong(valueData, pos));
	}

	public final int getValueCount()
	{
		return valueCount;
	}

	/**
	 * A null string is kept as a null entry so later indexes stay in place. The array grows by 10
	 * entries at a time.
	 */
	public final void writeString(String value)
	{
		synchronized (lock) { // thread-safe
			// increase the size of the array if necessary
			if (messages == null) {
				// start with 10 elements
				messages = new byte[10][] ;
			} 
			else if (messages.length <= messageCount) {
				// increase by 10 elements
				byte[][] newMessages = new byte[messageCount + 10][];

				// copy previous values
				System.arraycopy(messages, 0, newMessages, 0, messages.length);

				// update reference
				messages = newMessages;
			}

			// set the string
			try {
				if (value != null) {
					messages[messageCount] = value.getBytes("UTF-8");
				} else {
					messages[messageCount] = null;
				}
			} catch (Throwable t) {
				// should never happen
				messages[messageCount] = null;
			}

			messageCount++;
		}
	}

	/**
	 * Bounds are checked against the array capacity; slots past messageCount are null and return
	 * null.
	 */
	public final String readString(int index)
	{
		// bounds checking
		if (messages != null && index < messages.length && messages[index] != null)
			try {
				return new String(messages[index], "UTF-8");
			} catch (Throwable t) {
				// should never happen
				return null;
			}

			return null;
	}

	public final int getStringCount()
	{
		return messageCount;
	}

	/**
	 * The caller's array is stored as is, so later changes to it show up in the encoded bytes.
	 */
	public final void setBinary(byte[] data)
	{
		synchronized (lock) { // thread-safe
			// set the binary data buffer (create a reference to it)
			binaryData = data;
		}
	}

	public final byte[] getBinary()
	{
		return binaryData;
	}

	/**
	 * o must be a TxNode, or the cast below fails. Returns this node, not the child, so calls can
	 * be chained.
	 */
	public final DataNode addChild(Object o)
	{
		synchronized (lock) { // thread-safe
			if (childCount > 0) {
				getChild(childCount - 1);
			}

			// increase the children array if necessary
			if (children == null) {
				// increase by 10 elements
				if (childCount < 10) {
					children = new TxNode[10];
				} else {
					children = new TxNode[childCount+10];
				}
			} 
			else if (children.length <= childCount) {
				// increase by 10 elements
				TxNode[] newChildren = new TxNode[childCount + 10];

				// copy previous values
				System.arraycopy(children, 0, newChildren, 0, children.length);

				// update reference
				children = newChildren;
			}

			// set the child
			children[childCount] = (TxNode) o;

			childCount++;
		}

		return this;
	}

	/**
	 * A child kept only as bytes is decoded on first access, using this node's format, and cached;
	 * its bytes are then dropped. An index past both arrays returns null.
	 */
	public final DataNode getChild(int index)
	{
		// bounds checking
		if (children != null && index < children.length && children[index] != null) {
			return children[index];
		}
		else if (childData != null && index < childData.length) {
			synchronized (lock) { // thread-safe

				// create the array if necessary
				if (children == null) {
					children = new TxNode[childData.length];
				}
				else if (children.length < childData.length) {
					// create a new array of the correct size, copy values into it
					// and update the reference
					TxNode[] newChildren = new TxNode[childData.length];
					System.arraycopy(children, 0, newChildren, 0, children.length);
					children = newChildren;
				}

				// create a reference to child <index> if it exists
				if (childData[index] != null) {
					children[index] = TxNode.decode(childData[index], 0, format, this);
					// remove the byte data since we now have an object reference
					childData[index] = null;
				}

				return children[index];
			}
		} else {
			return null;
		}		
	}

	public final int getChildCount()
	{
		return childCount;
	}

	/**
	 * Only formats 55 and 551 encode; any other format returns null.
	 */
	public final byte[] getBytes()
	{
		if( format == 55) {
			return encode( 983276848, 55 );
		} 
		else if( format == 551) {
			return encode( 983276849, 551 );
		}
		return null;
	}

	/**
	 * Two passes: the first computes the exact size and the second writes it. Each field must use
	 * the same length in both passes. Layout: optional 4-byte marker, value count, value byte
	 * length, values, message count, messages as length and bytes, child count, children as length
	 * and bytes, binary length, binary bytes.
	 */
	private byte[] encode(int segment, int formatType)
	{
		// compute the size of the values and their length
		int valSize= 0;

		Codec codec = BaseProvider.getCodec(); 

		if (formatType == 55) {
			// Format 55 reserves a single byte for the value count.
			valSize = 1 + codec.varLongSize(valueBytes) + valueBytes;
		} else if (formatType == 551) {
			valSize = codec.varLongSize(valueCount) + codec.varLongSize(valueBytes) + valueBytes;
		}

		int msgSize = 0;
		//string values
		// and their length
		for (int i = 0; i < messageCount; i++) {
			if (messages[i] != null) {
				msgSize += messages[i].length + codec.varLongSize(messages[i].length) ;
			} else {
				if (formatType == 55) {
					msgSize += 0 + codec.varLongSize(0);
				} else if (formatType == 551) {
					// A null message is encoded as length 0 in format 55 and as -1 in format 551.
					msgSize += 0 + codec.varLongSize(-1);
				}
			}
		}
		// strings and their length
		msgSize += codec.varLongSize(messageCount) ;

		int comSize = 0;

		if (childCount > 0) {
			// initialize our childData if necessary
			if (childData == null) {
				childData = new byte[childCount][];
			}
				else if (childData.length < childCount) {
				// create a new array of the correct size
				byte[][] newChildData = new byte[childCount][];

				// copy previous values
				System.arraycopy(childData, 0, newChildData, 0, childData.length);

				// update our reference
				childData = newChildData;
			}
		}

		// children
		for (int i = 0; i < childCount; i++) {	
			// make sure we have the most up-to-date recursive binary data if there are
			// in fact child objects
			if (children != null && children[i] != null) {
				// Live children are re-encoded each time with the same format and segment -1, so
				// they carry no marker, and their result replaces the cached bytes.
				childData[i] = children[i].encode(-1, formatType);
			}
			// now just write them
			if (childData[i] != null) {
				comSize += childData[i].length + codec.varLongSize(childData[i].length);
			} else {
				// A null child is written as length 0, and decode leaves that slot null.
				comSize += 0 + codec.varLongSize(0);
			}
		}

		comSize += codec.varLongSize(childCount);

		int byteSize = 0;
		if (binaryData != null){
			byteSize += binaryData.length;
		}

		// compute length of entire (fully encoded) object
		int buffSize = valSize + msgSize + comSize + codec.varLongSize(byteSize) + byteSize;

		// Only the top level gets the 4-byte marker.
		if (segment == 983276848 ||
				segment == 983276849) {
			buffSize += 4;
		}

		// now create our object buffer at the correct size
		byte[] nBuf = new byte[buffSize];

		int nOfs = 0;
		// write the start of segment marker, if this is the start of a new object
		if (segment == 983276848 ||
				segment == 983276849) {
			codec.writeIntLE(nBuf, segment);
			nOfs += 4;
		}

		// value count
		if (formatType == 55) {
			// The count goes in one byte here, and decode reads it back sign-extended, so only
			// counts up to 127 round-trip in format 55.
			nBuf[nOfs] = (byte)valueCount;
			nOfs++;
		} else if (formatType == 551) {
			nOfs += codec.writeVarLong(nBuf, valueCount, nOfs);		
		}

		// value bytes
		nOfs += codec.writeVarLong(nBuf, valueBytes, nOfs);		

		// write the values
		if (valueCount > 0) {
			System.arraycopy(valueData, 0, nBuf, nOfs, valueBytes);
			nOfs += valueBytes;
		}

		// write the number of messages
		nOfs += codec.writeVarLong( nBuf, messageCount, nOfs );

		// write the messages
		for (int i = 0; i < messageCount; i++) {		
			// and their length
			if (messages[i] != null) {
				nOfs += codec.writeVarLong( nBuf, messages[i].length, nOfs );
				System.arraycopy(messages[i], 0, nBuf, nOfs, messages[i].length);
				nOfs += messages[i].length;
			} else {
				// otherwise write the length and move on
				if (formatType == 55) {
					nOfs += codec.writeVarLong( nBuf, 0, nOfs );
				} else if (formatType == 551) {
					nOfs += codec.writeVarLong( nBuf, -1, nOfs );
				}

			}
		}

		// write the number of child nodes
		nOfs += codec.writeVarLong( nBuf, childCount, nOfs );

		// write the child nodes
		for (int i = 0; i < childCount; i++) {		
			// write the length of the node and then the node data
			// but only if we actually have data to write
			if (childData[i] != null) {
				nOfs += codec.writeVarLong(nBuf, childData[i].length, nOfs);
				System.arraycopy(childData[i], 0, nBuf, nOfs, childData[i].length);
				nOfs += childData[i].length;
			} else {
				nOfs += codec.writeVarLong(nBuf, 0, nOfs);
			}
		}

		// write the data size
		nOfs += codec.writeVarLong( nBuf,byteSize, nOfs );

		// write the data buffer
		if (binaryData != null) {
			// The binary data is last, so nothing follows it.
			System.arraycopy(binaryData, 0, nBuf, nOfs, binaryData.length);
		}
		return nBuf;       
	}

	/**
	 * Decode a byte array.
	 * 
	 * @param buffer the data to decode.
	 * @param offset the offset to start from.
	 * @param formatType format of the data (55 or 551).
	 * @param parent the parent node.
	 * @return the decoded object, empty if the buffer is null or empty.
	 */
	public static TxNode decode(byte[] buffer, int offset, int formatType, DataNode parent)
	{
		// Decoding starts straight at the value count. Bytes from getBytes carry a 4-byte marker
		// first, so their offset must skip it; child bytes start at offset 0.
		TxNode obj = new TxNode();

		obj.format=formatType;

		// nothing to decode
		if (buffer == null || buffer.length == 0) {
			return obj;
		}

		// offset
		Codec codec = BaseProvider.getCodec(); 
		int[] r_offset = {0};
		r_offset[0] = offset;

		// value count
		if (formatType == 55) {
			obj.valueCount = (short)buffer[r_offset[0]];
			r_offset[0]++;
		} else if (formatType == 551) {
			obj.valueCount = (short) codec.readVarLong(buffer, r_offset);
		}
		obj.valueBytes = (short) codec.readVarLong(buffer, r_offset);
		if (obj.valueCount > 0) {
			obj.valueData = new byte[obj.valueBytes];
			System.arraycopy(buffer, r_offset[0], obj.valueData, 0, obj.valueBytes);
		}
		// The offset moves past the values even when the count is 0, matching the length field
		// encode always writes.
		r_offset[0] +=  obj.valueBytes;
		// nr of messages
		obj.messageCount = (short) codec.readVarLong(buffer, r_offset);
		obj.messages = new byte[obj.messageCount][];
		// create the messages
		for (int i = 0; i < obj.messageCount; i++) {		
			// messages length
			int size = (int) codec.readVarLong(buffer, r_offset);
			// decide if to create
			if (size != -1) {
				// Only -1 means a null message. In format 55 a null was written as length 0, so it
				// comes back as an empty string.
				obj.messages[i] = new byte[size];
				System.arraycopy(buffer, r_offset[0], obj.messages[i], 0, size);
				r_offset[0] += size;
			}
		}
		// nr of children
		obj.childCount = (short) codec.readVarLong(buffer, r_offset);
		// create the  children buffers
		obj.childData = new byte[obj.childCount][];

		// create the children
		for (int i = 0; i < obj.childCount; i++) {		
			// children node length
			int size = (int) codec.readVarLong(buffer, r_offset);

			// child node byte array
			if (size > 0) {
				// Size 0 leaves the child slot null, and getChild then returns null for it.
				obj.childData[i] = new byte[size];
				System.arraycopy(buffer, r_offset[0], obj.childData[i], 0, size);
				r_offset[0] += size;
			}
		}

		// data size
		int size = (int) codec.readVarLong(buffer, r_offset);
		// data buffer
		if ( size > 0 ) {
			// Size 0 leaves binaryData null, so an empty array set with setBinary reads back as
			// null.
			obj.binaryData = new byte[size];
			System.arraycopy(buffer, r_offset[0], obj.binaryData, 0, size);
		}

		return obj;

	}

	public final String toString()
	{
		return describe(0);
	}

	/**
	 * Each level is indented by one tab more than its parent. Listing children decodes them
	 * through getChild as a side effect, and any exception returns the text built so far.
	 */
	private String describe(int level)
	{
		StringBuffer b= new StringBuffer();
		StringBuffer tab= new StringBuffer();
		for(int i=0; i < level; i++) {
			tab.append("\t");
		}
		String tabstring= tab.toString();
		try {
			b.append( new StringBuffer().append(tabstring).append("------------ TxNode55 -----------\n").toString() );
			b.append( new StringBuffer().append(tabstring).append("Values:\n").toString() );
			for (int i= 0; i < valueCount; i++) {
				b.append( new StringBuffer().append(tabstring).append("[").append(i).append("]=").append(readLong(i)).append("\n").toString() );
			}

			b.append( new StringBuffer().append(tabstring).append("binary exists ? = ").append(binaryData!=null).append("\n").toString() );
			
			if (messageCount > 0) {
				b.append( new StringBuffer().append(tabstring).append("------------ messages -----------\n").toString() );
				for (int i= 0; i < messageCount; i++) {
					b.append( new StringBuffer().append(tabstring).append(readString(i)).append("\n").toString() );
				}
			}
			
			if (childCount > 0) {
				b.append( new StringBuffer().append(tabstring).append("------------ children -----------\n").toString() );
				for (int i= 0; i < childCount; i++) {
					TxNode decoded= (TxNode) getChild(i);
					if (decoded != null) {
						b.append( new StringBuffer().append((decoded).describe(level+1)).append("\n").toString());
					} else {
						b.append( new StringBuffer().append(tabstring).append("\tNULL CHILD\n").toString() );
					}
				}
			}
			
			b.append( new StringBuffer().append(tabstring).append("------------ end of TxNode55 ------\n").toString() );
			return b.toString();
		} catch (Throwable t) {
			return b.toString();
		}
	}
}
