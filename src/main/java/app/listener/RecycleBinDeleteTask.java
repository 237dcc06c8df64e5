package app.listener;

import model.Diary;
import model.ListItem;

import cn.sollelor.lgrj.ui.activity.RecycleBinActivity;

import java.util.List;

/**
 * Applies a delete the server has confirmed. It stores the new delete state, removes the row and
 * drops a leading entry left with no rows.
 */
public final class RecycleBinDeleteTask implements Runnable {
    public final Diary item;
    public final int deleteType;
    public final int position;
    public final RecycleBinRequestCallback owner;

    @Override // java.lang.Runnable
    public final void run() {
        RecycleBinRequestCallback callback = this.owner;
        Diary diary = this.item;
        callback.activity.tipDialog.dismiss();
        callback.activity.diaryStore.setDiaryDeleted(diary.id, deleteType);
        RecycleBinActivity activity = callback.activity;
        activity.items.remove(position);
        activity.adapter.notifyItemRemoved(position);
        List<ListItem> items = activity.items;
        // After removal, position is the row that followed. If neither neighbour has type 1, the
        // row before is removed too. This needs a position of at least 1 and a row after it, or
        // get throws IndexOutOfBoundsException.
        int previous = position - 1;
        ListItem previousItem = items.get(previous);
        ListItem currentItem = activity.items.get(position);
        if (previousItem.type != 1 && currentItem.type != 1) {
            activity.items.remove(previous);
            activity.adapter.notifyItemRemoved(previous);
        }
        // Only delete state 0 records the id in deletedIds.
        if (deleteType == 0) {
            callback.activity.deletedIds.add(String.valueOf(diary.id));
        }
    }

    public RecycleBinDeleteTask(RecycleBinRequestCallback owner, Diary item, int deleteType, int position) {
        this.owner = owner;
        this.item = item;
        this.deleteType = deleteType;
        this.position = position;
    }
}
