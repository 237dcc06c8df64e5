/*
 * Finishes an empty-recycle-bin action on the UI thread. Mode 0 dismisses the tip dialog, marks
 * the bin's diaries as purged in the local database and clears the list; other modes only dismiss
 * the dialog.
 */
package app.listener;

public final class ClearDiaryTask implements Runnable {
    public final int mode;
    public final RecycleBinEmptyCallback owner;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                RecycleBinEmptyCallback callback = this.owner;
                callback.activity.tipDialog.dismiss();
                // Rows with diary_delete 1 move to 2, and each gets the current time in
                // milliseconds as diary_modified.
                callback.activity.diaryStore.helper.getWritableDatabase().execSQL(
                        "UPDATE diary SET diary_modified = ?, diary_delete = 2 WHERE diary_delete = 1",
                        new Object[]{Long.valueOf(System.currentTimeMillis())});
                callback.activity.items.clear();
                callback.activity.adapter.notifyDataSetChanged();
                return;
            default:
                this.owner.activity.tipDialog.dismiss();
                return;
        }
    }

    public ClearDiaryTask(RecycleBinEmptyCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
