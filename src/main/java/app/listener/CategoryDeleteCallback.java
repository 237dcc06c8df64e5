/*
 * Handles the server's reply to deleting a category. On success it removes the category row from
 * local storage, moves that category's diaries to category 0, drops the entry from the activity's
 * list, and posts a ListRefreshRunnable with type 1 (its default branch) to update the adapter and
 * close the confirm dialog. On failure it posts a MessageTask with the server message instead.
 */
package app.listener;

import android.database.sqlite.SQLiteDatabase;

import app.diary.data.DiaryDao;
import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

import app.network.ApiCallback;

import org.json.JSONObject;

public class CategoryDeleteCallback implements ApiCallback {

    public final CategoryManageActivity activity;
    public final int position;
    public final MessageDialog dialog;

    public CategoryDeleteCallback(CategoryManageActivity activity, int position, MessageDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DiaryDao helper = activity.categoryHelper;
        // The id is read before categories.remove(position) below, while position still points at
        // the category being deleted.
        int catId = activity.categories.get(position).id;
        SQLiteDatabase db = helper.helper.getWritableDatabase();
        db.execSQL("DELETE FROM category WHERE category_id = ?", new Object[]{catId});
        // Diaries that referenced the deleted id are reset to 0, so no diary keeps a category id
        // that no longer has a row.
        db.execSQL("UPDATE diary SET diary_category = 0 WHERE diary_category = ?", new Object[]{catId});
        activity.categories.remove(position);
        activity.runOnUiThread(new ListRefreshRunnable(this, position, dialog, 1));
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new MessageTask(this, message, 3));
    }
}
