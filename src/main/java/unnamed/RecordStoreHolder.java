/*
 * Persists one RecordSerializable object as a single record in a named MIDP record store. Each
 * save and load opens the store on demand, creating it if absent, works only on record id 1, and
 * closes it in a finally block, so no store handle stays open between calls. delete removes the
 * whole store and ignores every failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHolder {

    private final String storeName;
    private RecordStore recordStore = null;

    public RecordStoreHolder(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Opens only when no handle is held, so repeated calls reuse the same one.
     */
    private void openStore() throws RecordStoreException {
        if (recordStore == null) {
            recordStore = RecordStore.openRecordStore(storeName, true);
        }
    }

    /**
     * Clears the handle even when closing fails, so the next openStore opens afresh.
     */
    private void closeStore() {
        if (recordStore == null) {
            return;
        }

        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // Ignored
        } finally {
            recordStore = null;
        }
    }

    public final void delete() {
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Serialises into memory first; an empty store gets a new record, which must come out as id 1,
     * and otherwise record 1 is overwritten. Returns the new id when a record is added, else the
     * recordId passed in; IOException is rethrown as RecordStoreException.
     */
    public final int save(RecordSerializable recordSerializable, int recordId) throws RecordStoreException {
        DataOutputStream out = null;
        try {
            openStore();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);
            recordSerializable.write(out);
            out.flush();
            out.close();
            // Nulling the stream stops the finally block from closing it a second time.
            out = null;
            byte[] buffer = baos.toByteArray();
            if (recordStore.getNumRecords() == 0) {
                recordId = recordStore.addRecord(buffer, 0, buffer.length);
                if (recordId != 1) {
                    throw new QuizException("Root record did not have record id=1");
                }
            } else {
                recordStore.setRecord(1, buffer, 0, buffer.length);
            }
        } catch (IOException e) {
            throw new RecordStoreException("IOException writing record: " + recordId + " " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // Ignored
                }
            }
            closeStore();
        }

        return recordId;
    }

    /**
     * Returns false when record 1 does not exist yet, e.g. after delete or before the first save,
     * and true once the object has been read.
     */
    public final boolean load(RecordSerializable recordSerializable, int recordId) throws RecordStoreException {
        ByteArrayInputStream bais = null;
        DataInputStream in = null;

        try {
            openStore();
            byte[] buffer = recordStore.getRecord(1);
            Log.debug("Store size[" + recordStore.getSize() + "] Available[" + recordStore.getSizeAvailable() + "] Record size[" + recordStore.getRecordSize(1) + "]");
            bais = new ByteArrayInputStream(buffer);
            in = new DataInputStream(bais);
            recordSerializable.read(in);
        } catch (InvalidRecordIDException e) {
            return false;
        } catch (IOException e) {
            throw new RecordStoreException("IOException reading record: " + 1 + " " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // Ignored
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    // Ignored
                }
            }
            closeStore();
        }

        return true;
    }
}
