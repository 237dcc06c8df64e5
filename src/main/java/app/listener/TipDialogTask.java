/*
 * UI-thread steps for DiarySaveCallback, picked by type, that drive the progress dialog of the
 * edit screen. Type 0 shows a save-failed message and sets dialog type 2. Type 2 shows a success
 * message and sets dialog type 1. Type 1 and any other value dismiss the dialog.
 */
package app.listener;

import android.widget.TextView;

import cn.sollelor.lgrj.widget.dialog.TipDialog;

public final class TipDialogTask implements Runnable {
    public final int type;
    public final DiarySaveCallback callback;

    public TipDialogTask(DiarySaveCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                TipDialog failDialog = this.callback.activity.progressDialog;
                // The text is written to the dialog's message field and, only when the message
                // view already exists, to that view as well.
                failDialog.message = "保存失败，网络错误！";
                TextView failView = failDialog.messageView;
                if (failView != null) {
                    failView.setText("保存失败，网络错误！");
                }
                this.callback.activity.progressDialog.setType(2);
                return;
            case 1:
                this.callback.activity.progressDialog.dismiss();
                return;
            case 2:
                TipDialog successDialog = this.callback.activity.progressDialog;
                successDialog.message = "保存成功";
                TextView successView = successDialog.messageView;
                if (successView != null) {
                    successView.setText("保存成功");
                }
                this.callback.activity.progressDialog.setType(1);
                return;
            default:
                this.callback.activity.progressDialog.dismiss();
                return;
        }
    }
}
