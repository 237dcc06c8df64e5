/*
 * Serves two roles, chosen by t. As a list action callback, t 0 opens a rename dialog for the
 * tapped category, and any other t opens a delete confirmation. That confirmation's listener is a
 * new instance whose t holds the category's position, and confirming sends that category's id to
 * the delete endpoint. The position moves from onActionSelected's index into t and is read back
 * only in onConfirm, so the categories list must not shift in between.
 */
package app.listener;

import model.Category;
import app.network.ApiRequest;
import app.ui.ReorderableItemAdapter;
import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.widget.dialog.InputDialog;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

public final class CategoryItemListener implements MessageDialog.ConfirmListener, ReorderableItemAdapter.ActionCallback{

    public final CategoryManageActivity activity;

    public final int t;            // 操作类型；作为删除确认监听时为分类位置

    public CategoryItemListener(CategoryManageActivity activity, int t) {
        this.activity = activity;
        this.t = t;

    }

    @Override
    public void onActionSelected(int index){
        switch (t){
            // 重命名
            case 0: {
                final CategoryManageActivity activity = this.activity;
                Category category = activity.categories.get(index);

                // The rename dialog starts with the current name filled in, and its listener gets
                // both the category and its position.
                InputDialog dialog = new InputDialog(activity, "修改分类", category.name, "输入分类名", 1, new CategoryRenameListener(activity, category, index));
                dialog.show();
                return;
            }
            // 删除分类
            default: {
                final CategoryManageActivity activity = this.activity;
                MessageDialog dialog = new MessageDialog(activity, "删除分类", "删除后此分类中的日记会移动到未分类");
                dialog.cancelText = "取消";
                // Cancel uses the shared DismissDialogAction instance, which only closes the
                // dialog.
                dialog.cancelListener = DismissDialogAction.DISMISS_CATEGORY;
                dialog.confirmText = "删除";
                dialog.confirmListener = new CategoryItemListener(this.activity, index);
                dialog.show();
                return;
            }
        }
    }

    @Override
    public void onConfirm(MessageDialog dialog){
        final CategoryManageActivity activity = this.activity;
        final int index = t;        // 操作分类序号

        ApiRequest request = new ApiRequest(activity, "https://api.diary.example/lgrj/api/category/delete.php");
        // The id is looked up when the user confirms, using the stored position, not when the
        // dialog opened.
        request.addParam("category_id", activity.categories.get(index).id);        // 分类ID

        request.send(new CategoryDeleteCallback(activity, index, dialog));
    }
}
