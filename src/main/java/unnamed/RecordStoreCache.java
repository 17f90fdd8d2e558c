package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps integer-keyed byte arrays in an in-memory table and stores them
 * as a single record of a <code>RecordStore</code>. Each entry is written
 * as a 4-byte key, a 4-byte length and the data.
 */
public final class RecordStoreCache {

  private String storeName;
  // cached entries, keyed by Integer
  private ObjectTable entries;
  private Object lock = new Object();
  private boolean dirty = false;
  private boolean loaded = false;
  private SuggestionContext owner = null;
  private Transport transport;

  public final byte[] getEntry(Integer ref) {
    return (byte[]) entries.get(ref);
  }

  public final byte[] putEntry(Integer key, byte[] entry) {
    try {
      entries.put(key, entry);
      dirty = true;

      return entry;
    }
    catch(Throwable thr) {

    }

    // the table is marked dirty even when the put failed
    dirty = true;

    return null;
  }

  /**
   * Reads the stored record into the table; does nothing once a load
   * has succeeded.
   **/
  public final void load() {
    long startTime = System.currentTimeMillis(), endTime = 0;

    Codec codec = transport.getCodec();

    synchronized(lock) {
      // skip while the owner is in state 2
      if(owner != null && owner.getSelectionStart() == 2) {
        return;
      }

      if(loaded) {
        return;
      }

      RecordStore recordStore = null;

      try {
        // open the store
        recordStore = RecordStore.openRecordStore(storeName, true);

        byte[] data = null;

        // Only the first record of the store is read; an empty store leaves the table empty but
        // still counts as loaded.
        if(recordStore.getNumRecords() == 0) data = null;
        else {
          RecordEnumeration iter = recordStore.enumerateRecords(null, null, false);

          if(iter.hasNextElement()) {
            data = recordStore.getRecord(iter.nextRecordId());
          }
        }

        if(data != null && data.length > 0) {
          int key, len, pos = 0;

          // Reads key-length pairs while 8 header bytes remain; a trailing fragment is ignored.
          while(pos + 8 <= data.length) {
            key = codec.readIntLE(data, pos);
            pos += 4;
            len = codec.readIntLE(data, pos);
            pos += 4;

            // A length of 0 or less stores nothing and skips no data, so such keys are lost on
            // reload.
            if(len > 0) {
              byte[] ret = new byte[len];
              System.arraycopy(data, pos, ret, 0, len);
              entries.put(new Integer(key), ret);
              pos += len;
            }
          }
        }

        recordStore.closeRecordStore();

        endTime = System.currentTimeMillis();
        loaded = true;
      }
      catch(Throwable thr) {
        try {
          if(recordStore != null) recordStore.closeRecordStore();
        }
        catch(Throwable t) {

        }
      }
    }
  }

  /**
   * Saves the table.
   */

  public final void onPause() {
    save();
  }

  /**
   * Saves the table.
   */
  public final void onClose() {
    save();
  }

  /**
   * Empties the table, as RecordStores.deleteAll does once the record store is deleted.
   */
  public final void clear() {
    entries.clear();
  }

  /**
   * Takes the listener (not kept), the name of the store, the capacity
   * of the in-memory table, whether the table recycles entries, and the
   * provider of the codec used by <code>load()</code> and <code>save()</code>.
   **/

  public RecordStoreCache(SuggestionContext listener, String name, int size, boolean evict, Transport codec) {
    storeName = name;
    this.transport = codec;

    // The table holds at most size entries.
    entries = new FifoCache(size, evict);
  }

  /**
   * Writes the in-memory table into the record store if it is dirty.
   */
  public final void save() {
    long startTime = System.currentTimeMillis(), endTime = 0;

    Codec codec = transport.getCodec();

    synchronized(lock) {
      // skip while the owner is in state 2
      if(owner != null && owner.getSelectionStart() == 2) {
        return;
      }

      // don't update the record store if the table wasn't dirty
      if(!dirty) {
        return;
      }

      RecordStore recordStore = null;

      try {
        // open the store
        recordStore = RecordStore.openRecordStore(storeName, true);

        ByteArrayOutputStream mem = new ByteArrayOutputStream();

        Integer key;
        byte[] keybuf = new byte[4], var, lenbuf = new byte[4];

        Enumeration iter = entries.keys();

        int size = entries.size();

        while(iter.hasMoreElements()) {
          int len = 0;
          key = (Integer) iter.nextElement();
          codec.writeIntLE(keybuf, key.intValue());
          var = (byte[]) entries.get(key);
          if(var != null) len = var.length;
          codec.writeIntLE(lenbuf, len);

          mem.write(keybuf);
          mem.write(lenbuf);
          if(len > 0) mem.write(var);
        }

        // An empty table writes nothing, so the old record stays in the store.
        if((var = mem.toByteArray()) != null && var.length > 0) {
          if(recordStore.getNumRecords() == 0) {
            recordStore.addRecord(var, 0, var.length);
          }
          else {
            RecordEnumeration iter2 = recordStore.enumerateRecords(null, null, false);

            if(iter2.hasNextElement()) {
              int index = iter2.nextRecordId();
              // Overwrites the first record, which keeps load and save on the same record.
              recordStore.setRecord(index, var, 0, var.length);
            }
          }
        }

        mem.close();
        recordStore.closeRecordStore();
        // dirty is cleared only after a successful write; a failure leaves it set for the next
        // save.
        dirty = false;

        endTime = System.currentTimeMillis();
      }
      catch(Throwable thr) {
        try {
          if(recordStore != null) recordStore.closeRecordStore();
        }
        catch(Throwable t) {
        }
      }
    }
  }
}
