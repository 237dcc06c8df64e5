/*
 * Handles the diary detail menu. The edit item opens the editor for the shown diary, delete asks
 * for confirmation in a dialog, and every other item is treated as a share channel.
 */
package app.listener;

import android.content.Intent;

import ui.popup.SharePopup;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

public class DiaryDetailMenuListener implements SharePopup.SelectListener {

    public final DiaryDetailActivity activity;

    @Override
    public void onMenuItem(SharePopup popup, String shareType) {
        // The popup closes first on every path, before any new screen or dialog appears.
        popup.dismiss();
        if (shareType.equals("edit")) {
            Intent intent = new Intent(activity, DiaryEditActivity.class);
            intent.putExtra("diaryId", activity.diary.id);
            // The diary id travels as the diaryId extra, and request code 1 marks this edit's
            // result when it returns.
            activity.startActivityForResult(intent, 1);
        } else if (shareType.equals("delete")) {
            // Deletion waits for the confirm button. Cancel goes to DiaryDeleteCancelListener.
            MessageDialog dialog = new MessageDialog(activity, "删除日记", "确定要删除这篇日记吗？");
            DiaryDeleteCancelListener cancelListener = new DiaryDeleteCancelListener(activity);
            dialog.cancelText = "取消";
            dialog.cancelListener = cancelListener;
            DiaryDeleteConfirmListener confirmListener = new DiaryDeleteConfirmListener(activity);
            dialog.confirmText = "删除";
            dialog.confirmListener = confirmListener;
            dialog.show();
        } else {
            // Any unmatched shareType, including an unknown one, is stored as the channel before
            // shareDiary runs.
            activity.shareChannel = shareType;
            activity.shareDiary();
        }
    }

    public DiaryDetailMenuListener(DiaryDetailActivity activity) {
        this.activity = activity;
    }

}
