package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The worker pools and the record-store tables the program's services rest on. */
public class ServicesTest {

    @Test
    public void recordStoreTableIsReadBackAfterAWrite() throws Exception {
        AppRunner.start();
        RecordStoreCache store = new RecordStoreCache(null, "test_entries", 4, false, TxNodeFactory.getInstance());
        store.load();
        store.putEntry(new Integer(7), new byte[] {1, 2, 3});
        store.putEntry(new Integer(-2), "text".getBytes());
        store.save();

        RecordStoreCache again = new RecordStoreCache(null, "test_entries", 4, false, TxNodeFactory.getInstance());
        again.load();
        assertArrayEquals(new byte[] {1, 2, 3}, again.getEntry(new Integer(7)));
        assertEquals("text", new String(again.getEntry(new Integer(-2))));
        // A key never written reads as null.
        assertNull(again.getEntry(new Integer(8)));
    }

    /** Deleting the stores (as the hidden "RMS cleared" function does) empties their tables too. */
    @Test
    public void aDeletedStoreWritesNoneOfItsEntriesBack() throws Exception {
        AppRunner.start();
        Field field = RecordStores.class.getDeclaredField("stores");
        field.setAccessible(true);
        Object[] stores = (Object[]) field.get(null);
        Object[] opened = stores.clone();
        // With every slot empty, deleteAll finds only store 9 open. The finally block restores the
        // real slots so the other tests keep their stores.
        Arrays.fill(stores, null); // so that deleteAll deletes store 9 (unused by the program) alone
        try {
            RecordStoreCache store = RecordStores.getStore(9);
            store.putEntry(new Integer(1), new byte[] {1});
            store.onPause();
            RecordStores.deleteAll();
            // Deleting must also empty the table in memory, not just the stored copy.
            assertNull(store.getEntry(new Integer(1)));
            store.putEntry(new Integer(2), new byte[] {2});
            // This save after the delete must not write entry 1 back.
            store.onPause();

            RecordStoreCache again = new RecordStoreCache(null, RecordStores.getStoreName(9), 20, false, TxNodeFactory.getInstance());
            again.load();
            assertNull("deleted entry written back", again.getEntry(new Integer(1)));
            assertArrayEquals(new byte[] {2}, again.getEntry(new Integer(2)));
        } finally {
            System.arraycopy(opened, 0, stores, 0, stores.length);
        }
    }

    @Test
    public void fullTableEvictsTheOldestOnlyWhenAskedTo() {
        RecordStoreCache evicting = new RecordStoreCache(null, "test_evict", 2, true, TxNodeFactory.getInstance());
        RecordStoreCache fixed = new RecordStoreCache(null, "test_fixed", 2, false, TxNodeFactory.getInstance());
        for (int i = 1; i <= 3; i++) {
            evicting.putEntry(new Integer(i), new byte[] {(byte) i});
            fixed.putEntry(new Integer(i), new byte[] {(byte) i});
        }
        // With room for two, the evicting table drops the oldest entry (1) to take entry 3.
        assertNull(evicting.getEntry(new Integer(1)));
        assertArrayEquals(new byte[] {3}, evicting.getEntry(new Integer(3)));
        assertArrayEquals(new byte[] {1}, fixed.getEntry(new Integer(1)));
        // A full table that does not evict keeps its first entries and refuses entry 3.
        assertNull(fixed.getEntry(new Integer(3)));
    }

    @Test
    public void poolRunsQueuedTasksInOrderAndStops() throws Exception {
        final Vector ran = new Vector();
        // A single worker thread runs the queued tasks one by one in the order they were added.
        ThreadPool pool = new ThreadPool(1, false, null);
        for (int i = 0; i < 5; i++) {
            final Integer n = new Integer(i);
            pool.addTask(new Startable() {
                public void start() {
                    ran.addElement(n);
                }

                public void stop() {
                }

                public boolean isRunning() {
                    return false;
                }
            });
        }
        pool.startThreads();
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return ran.size() == 5;
            }
        }, 5000);
        assertEquals("[0, 1, 2, 3, 4]", ran.toString());

        pool.stop();
        pool.addTask(new Startable() {
            public void start() {
                ran.addElement("after stop");
            }

            public void stop() {
            }

            public boolean isRunning() {
                return false;
            }
        });
        Thread.sleep(300);
        // A task added after stop() never runs; the count stays at five.
        assertEquals(5, ran.size());
    }
}
