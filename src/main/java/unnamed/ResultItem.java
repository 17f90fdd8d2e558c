/*
 * Holds one search result as display text and an origin pair, orders results by a precomputed
 * distance, and converts lists of results to and from a compact binary form. Each item is written
 * as a variable-length text length, the UTF-8 text bytes and the two origin values as
 * variable-length numbers. serializeItems joins these records into one binary field, and
 * deserialize reads one back from a cursor.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

//A search results item

public final class ResultItem implements SortOrder {
    public static String SEPARATOR = " - ";
    public String text;
    public int originX;
    public int originY;
    private int distance;

    /**
     * True only when the first item's distance is strictly greater, so equal distances never count
     * as out of order; updateDistance must run first, or both distances are 0.
     */
    public final boolean comesAfter(Object o1, Object o2) {
        if (((ResultItem) o1).distance > ((ResultItem) o2).distance) {
            return true;
        }
        return false;

    }

    public final void updateDistance(int x, int y) {
        int cx, cy;
        cx = x - originX;
        cy = y - originY;
        this.distance = CompactCodec.logRatioOf(cx, cy);
    }

    public static ResultItem deserialize(byte[] buffer, int[] offset) {
        ResultItem item = new ResultItem();

        int len;
        // offset[0] is the read cursor: the text starts where the length prefix ended, and the
        // cursor is moved past the text here.
        len = (int) CompactCodec.readVarLong(buffer, offset);
        // A zero length leaves text null, so an empty string written by serialize comes back as
        // null.
        if (len > 0) {
            try {
                item.text = new String(buffer, offset[0], len, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
            offset[0] += len;
        }

        item.originX = (int) CompactCodec.readVarLong(buffer, offset);
        item.originY = (int) CompactCodec.readVarLong(buffer, offset);
        return item;
    }

    private byte[] serialize() {
        int size = 0;
        byte[] b = null;

        // Sizes are summed first so the record fits an exactly sized array in the second pass,
        // where each writeVarLong returns the number of bytes it used.
        if (text != null && text.length() > 0) {
            try {
                b = text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {

            }

            size += CompactCodec.varLongSize((long) b.length);
            size += b.length;
        } else {
            size += CompactCodec.varLongSize(0L);
        }

        size += CompactCodec.varLongSize((long) originX);
        size += CompactCodec.varLongSize((long) originY);

        byte[] temp = new byte[size];

        int index = 0;

        if (b != null) {
            index += CompactCodec.writeVarLong(temp, b.length, index);
            System.arraycopy(b, 0, temp, index, b.length);
            index += b.length;
        } else {
            index += CompactCodec.writeVarLong(temp, 0L, index);
        }

        index += CompactCodec.writeVarLong(temp, originX, index);
        index += CompactCodec.writeVarLong(temp, originY, index);
        return temp;
    }

    public static Vector buildItems(DataNode list, ItemFactory factory) {
        Vector vector = new Vector(list.getChildCount());
        String text;
        ItemFactory itemFactory = factory;

        for (int i = 0; i < list.getChildCount(); i++) {
            DataNode record = list.getChild(i);
            // The heading text for child i is read at index i + 1 of the list.
            text = list.readString(i + 1);
            String addr;
            DataNode entryRecord = record;
            SearchEntry entry;
            ResultItem item = new ResultItem();
            addr = PlaceUtils.formatFullAddress(entry = itemFactory.createFrom(entryRecord));
            item.text = new StringBuffer().append(text).append(SEPARATOR).append(addr).toString();
            // originX takes the entry's latitude and originY its longitude.
            item.originX = entry.getLatitude();
            item.originY = entry.getLongitude();
            vector.addElement(item);
        }

        return vector;
    }

    public static DataNode serializeItems(Vector vector, String ref, Transport transport) {
        Vector temp = null;
        DataNode stream = transport.createNode();
        temp = new Vector(vector.size());

        int count = 0;
        byte[] b;
        for (int i = 0; i < vector.size(); i++) {
            b = ((ResultItem) vector.elementAt(i)).serialize();
            temp.addElement(b);
            count += b.length;
        }

        byte[] buffer = new byte[count];

        int index = 0;
        for (int i = 0; i < temp.size(); i++) {
            b = (byte[]) temp.elementAt(i);
            System.arraycopy(b, 0, buffer, index, b.length);
            index += b.length;
        }

        stream.setBinary(buffer);
        stream.writeString(ref);
        // After the joined records, the node gets the ref string, the item count and the constant
        // 1, in that order.
        stream.writeLong((long) temp.size());
        stream.writeLong(1L);
        return stream;
    }
}
