package unnamed;

import javax.microedition.rms.RecordStore;

// The game's record store. Records: 1 intro seen, 2 tutorial shown, 3 saved slots and settings,
// 4 the last run, 5 the best run.
final class SaveStore {

    private RecordStore store;

    SaveStore(final String name) {
        try {
            // The store is created if it is not there. If opening fails, store stays null, every
            // write is dropped and every read returns null.
            this.store = RecordStore.openRecordStore(name, true);
        }
        catch (Exception ex) {}
    }

    final void writeRecord(final byte[] data, final int offset, final int length) {
        try {
            this.store.addRecord(data, offset, length);
        }
        catch (Exception ex) {}
    }

    final void setRecord(final int id, final byte[] data) {
        try {
            // RMS setRecord only replaces an existing id, so a record must first be added with
            // writeRecord. Otherwise the write is lost silently.
            this.store.setRecord(id, data, 0, data.length);
        }
        catch (Exception ex) {}
    }

    final byte[] readRecord(final int id) {
        try {
            return this.store.getRecord(id);
        }
        catch (Exception ex) {
            return null;
        }
    }
}
