/*
 * Applies a category rename once the server confirms it. The name the server returns in
 * "category_name" is written to the local category row and to the in-memory Category at position.
 * ListRefreshRunnable type 0 then refreshes that row and dismisses the input dialog on the UI
 * thread. A failed request posts a MessageTask with the server message instead.
 */
package app.listener;

import android.database.sqlite.SQLiteDatabase;

import app.diary.data.DiaryDao;
import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.widget.dialog.InputDialog;

import model.Category;
import app.network.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryRenameCallback implements ApiCallback {

    public final CategoryManageActivity activity;
    public final int categoryId;
    public final int position;
    public final InputDialog dialog;

    public CategoryRenameCallback(CategoryManageActivity activity, int categoryId, int position, InputDialog dialog) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // The server's name is stored, not the typed text. If the key is missing, the
            // JSONException skips every later step, so storage, the list and the open dialog all
            // stay as they were.
            String updatedName = response.getString("category_name");
            DiaryDao helper = activity.categoryHelper;
            int catId = categoryId;
            SQLiteDatabase db = helper.helper.getWritableDatabase();
            db.execSQL("UPDATE category SET category_name = ? WHERE category_id = ?", new Object[]{updatedName, catId});
            Category cat = activity.categories.get(position);
            cat.name = updatedName;
            activity.runOnUiThread(new ListRefreshRunnable(this, position, dialog, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new MessageTask(this, message, 2));
    }
}
