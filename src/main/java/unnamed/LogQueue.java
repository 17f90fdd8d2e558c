/*
 * Collects logged POI events in memory, grouped by event id, and writes them as text lines to
 * entry 215 of record store 10. enqueue counts each event, calls flush on every twentieth count
 * and links the event into one of five slot chains. flush turns each chain into a line through
 * serializeSlots and stores the lines. clear replaces the entry with an empty node, and load
 * decodes the stored entry into pendingRecord for getPendingRecord. Every public method
 * synchronizes on the instance.
 */
package unnamed;

import java.util.Vector;

public final class LogQueue {
    /**
     * Static count of accepted events that is never reset: counts 0 to 2000 pass the test, so
     * after 2001 events enqueue ignores every call.
     */
    private static int eventCount = 0;
    private static int flushInterval = 20;
    private static LogQueue instance = new LogQueue();
    /**
     * One slot per distinct event id, and each slot heads a chain linked through LogEvent.next.
     */
    private LogEvent[] slots = new LogEvent[5];
    private DataNode pendingRecord;

    private LogQueue() {
    }

    public static LogQueue getInstance() {
        return instance;
    }

    public final synchronized void enqueue(int id, String poiId, boolean advertised, boolean priorityShading, boolean redListing, String time) {
        if (eventCount <= 2000) {
            eventCount++;
            // The flush runs before the current event is stored, so the 20th event is first
            // written by the flush on the 40th call.
            if (eventCount % flushInterval == 0) {
                flush();
            }
            LogEvent message = new LogEvent(id, poiId, advertised, priorityShading, redListing, time);
            // When all five slots hold other ids, the event is dropped.
            for (int i = 0; i < this.slots.length; i++) {
                LogEvent slot = this.slots[i];
                if (slot == null) {
                    this.slots[i] = message;
                    return;
                } else if (slot.id == id) {
                    // The new event goes right after the head, so after the first event the chain
                    // runs newest to oldest.
                    LogEvent oldNext = slot.next;
                    slot.next = message;
                    message.next = oldNext;
                    return;
                }
            }
        }
    }

    public final synchronized void load() {
        byte[] data = RecordStores.getStore(10).getEntry(new Integer(215));
        if (data != null) {
            this.pendingRecord = ServiceLocator.getTransport().decodeNode(data, 0);
        }
    }

    /**
     * Slots are not emptied here, so each flush writes every event held so far. With nothing held,
     * the stored entry is left as it was.
     */
    public final synchronized void flush() {
        Vector slotData = serializeSlots();
        if (slotData != null && slotData.size() > 0) {
            DataNode stream = ServiceLocator.getTransport().createNode();
            for (int i = 0; i < slotData.size(); i++) {
                stream.writeString((String) slotData.elementAt(i));
            }
            RecordStores.getStore(10).putEntry(new Integer(215), stream.getBytes());
            RecordStores.getStore(10).onPause();
        }
    }

    public final synchronized void clear() {
        DataNode stream = ServiceLocator.getTransport().createNode();
        // Only the stored entry and pendingRecord are reset; events still held in slots are
        // written again by the next flush.
        this.pendingRecord = null;
        RecordStores.getStore(10).putEntry(new Integer(215), stream.getBytes());
        RecordStores.getStore(10).onPause();
    }

    public final synchronized DataNode getPendingRecord() {
        return this.pendingRecord;
    }

    private synchronized Vector serializeSlots() {
        Vector vector = new Vector();
        for (int i = 0; i < this.slots.length; i++) {
            LogEvent message = this.slots[i];
            if (message != null) {
                // Example: id 7, POI "A", advertised true, shading false, red false and time "t1"
                // give "7|A,truefalse,false,ypc,t1". The two booleans are joined with no
                // separator.
                String line = new StringBuffer().append("").append(message.id).append("|").append(message.poiId).append(",").append(message.advertised).append(message.priorityShading).append(",").append(message.redListing).append(",").append("ypc").append(",").append(message.time).toString();
                // Follows the chain; a POI id that matches the previous entry adds only "#time",
                // and any other POI id starts a new "|" segment.
                while (message.next != null) {
                    LogEvent current = message.next;
                    // Compares POI ids with ==, so equal text held in different String objects
                    // counts as a new POI id.
                    if (current.poiId == message.poiId) {
                        line = new StringBuffer().append(line).append("#").append(current.time).toString();
                    } else {
                        line = new StringBuffer().append(line).append("|").append(current.poiId).append(",").append(current.advertised).append(current.priorityShading).append(",").append(current.redListing).append(",").append("ypc").append(",").append(current.time).toString();
                    }
                    message = current;
                }
                // Each finished line ends with a trailing "|".
                vector.addElement(new StringBuffer().append(line).append("|").toString());
            }
        }
        return vector;
    }
}
