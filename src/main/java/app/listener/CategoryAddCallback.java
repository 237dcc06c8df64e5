/*
 * Handles the reply to a category add. Parsing and the local insert run wherever the callback is
 * invoked, and every outcome is handed to the activity's UI thread as a ListRefreshRunnable.
 */
package app.listener;

import app.network.ApiCallback;

import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.widget.dialog.InputDialog;

import model.Category;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server reply to adding a category (CategoryAddInputListener). The response holds the new row as
 * category {id, name, sort}; it is stored locally, then ListRefreshRunnable mode 2 shows it and
 * closes the input dialog. Errors go to mode 3, which leaves the dialog open.
 */
public class CategoryAddCallback implements ApiCallback {
    public final CategoryManageActivity activity;
    public final InputDialog dialog;

    public CategoryAddCallback(CategoryManageActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject item = response.getJSONObject("category");
            // The getInt and getString arguments are evaluated before addCategory runs. A missing
            // key or wrong type therefore throws JSONException before anything is stored, and the
            // catch shows its fixed message instead.
            Category category = activity.categoryHelper.addCategory(item.getInt("id"), item.getString("name"), item.getInt("sort"));
            // The new Category goes along as the data of mode 2.
            activity.runOnUiThread(new ListRefreshRunnable(this, -1, dialog, 2, category));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ListRefreshRunnable(this, -1, dialog, 3, "添加失败"));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The server's message takes the same mode 3 as a parse error, so both leave the input
        // dialog open for another try.
        activity.runOnUiThread(new ListRefreshRunnable(this, -1, dialog, 3, message));
    }
}
