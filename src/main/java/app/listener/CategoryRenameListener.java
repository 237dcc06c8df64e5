/*
 * Reacts to confirming the rename dialog. If the name is unchanged, the dialog just closes. If the
 * name already belongs to a category, ActionRunnable type 4 runs on the UI thread. Any other name
 * is sent to the modify endpoint, and a CategoryRenameCallback finishes the change.
 */
package app.listener;

import app.ui.ActionRunnable;
import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.widget.dialog.InputDialog;

import model.Category;
import app.network.ApiRequest;

public class CategoryRenameListener implements InputDialog.InputListener {

    public final CategoryManageActivity activity;
    public final Category category;
    public final int position;

    public CategoryRenameListener(CategoryManageActivity activity, Category category, int position) {
        this.activity = activity;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onConfirm(InputDialog dialog, String content) {
        if (!category.name.equals(content)) {
            // The duplicate check asks local storage only, before any request is sent. The dialog
            // is left open in this branch.
            if (activity.categoryHelper.categoryExists(content)) {
                activity.runOnUiThread(new ActionRunnable(this, 4));
            } else {
                int categoryId = category.id;
                ApiRequest request = new ApiRequest(activity, "https://api.service.example/api/category/modify.php");
                request.addParam("category_id", categoryId);
                request.addParam("category_name", content);
                // The callback gets the id and list position captured here, so it updates the same
                // row even though it runs after the reply arrives.
                request.send(new CategoryRenameCallback(activity, categoryId, position, dialog));
            }
        } else {
            dialog.dismiss();
        }
    }
}
