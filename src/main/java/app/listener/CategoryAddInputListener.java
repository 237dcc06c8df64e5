/*
 * Handles confirmation of the add-category input dialog. A name the activity's category helper
 * already knows only posts an ActionRunnable with mode 3 to the UI thread. A new name is posted to
 * the add endpoint, and the reply goes to a CategoryAddCallback that also holds the dialog.
 */
package app.listener;

import app.network.ApiRequest;
import app.ui.ActionRunnable;

import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.widget.dialog.InputDialog;

public class CategoryAddInputListener implements InputDialog.InputListener {

    public final CategoryManageActivity activity;

    public CategoryAddInputListener(CategoryManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(InputDialog dialog, String name){
        // 检查分类是否已存在
        if (activity.categoryHelper.categoryExists(name)) {
            Runnable uiTask = new ActionRunnable(this, 3);
            activity.runOnUiThread(uiTask);
        }else {
            final CategoryManageActivity activity = this.activity;

            ApiRequest request = new ApiRequest(activity, "https://api.diary.example/lgrj/api/category/add.php");
            request.addParam("category_name", name);
            // The dialog is not dismissed here; it is handed to the callback together with the
            // activity.
            request.send(new CategoryAddCallback(activity, dialog));
        }
    }
}
