/*
 * Gives each button of the confirm screen its behaviour through a type fixed when the listener is
 * built. Type 0 opens a MessageDialog whose cancel action only dismisses it and whose confirm
 * action is a DiaryEventHandler bound to this activity. Any other type returns RESULT_OK with
 * isFinish and finishes.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.diary.image.DiaryEventHandler;

import cn.sollelor.lgrj.ui.activity.UserDeleteAccountConfirmActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

/**
 * The two buttons of the account-closing confirm screen. Type 0 asks once more and closes the
 * account on confirm; type 1 gives up and closes this screen and the one before it.
 */
public final class DeleteAccountClickListener implements View.OnClickListener {
    public final UserDeleteAccountConfirmActivity activity;
    public final int type;

    public DeleteAccountClickListener(UserDeleteAccountConfirmActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Only 0 is tested; every other type, not just 1, takes the give-up path.
        switch (type) {
            case 0:
                // A new dialog is built on each tap, so nothing carries over between taps.
                MessageDialog dialog = new MessageDialog(activity, "注销账号", "注销后账号及其全部日记将被删除且无法恢复，确定要注销吗？");
                dialog.cancelText = "取消";
                dialog.cancelListener = DismissDialogAction.DISMISS_DELETE_ACCOUNT;
                dialog.confirmText = "确定注销";
                dialog.confirmListener = new DiaryEventHandler(activity);
                dialog.show();
                break;
            default:
                // isFinish tells UserDeleteAccountActivity to close as well.
                Intent data = new Intent();
                data.putExtra("isFinish", true);
                activity.setResult(android.app.Activity.RESULT_OK, data);
                activity.finish();
        }
    }
}
