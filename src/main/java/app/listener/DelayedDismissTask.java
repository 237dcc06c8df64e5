/*
 * Ends the quick-login waiting dialog on an error. Type 0 switches the dialog to an error state
 * with an unknown-error message and schedules type 1, which dismisses it.
 */
package app.listener;

import android.widget.TextView;

import cn.sollelor.lgrj.widget.dialog.TipDialog;

public final class DelayedDismissTask implements Runnable {
    public final int type;

    public final LoginQuickCallback host;

    public DelayedDismissTask(LoginQuickCallback host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.type) {

            case 0:
                host.activity.tipDialog.setType(2);
                TipDialog tipDialog = host.activity.tipDialog;
                tipDialog.message = "未知错误";
                TextView messageView = tipDialog.messageView;
                if (messageView != null) {
                    messageView.setText("未知错误");
                }
                // The dismissal is posted 1500 ms later through the privacy text view, so the
                // error stays visible that long. Any non-zero type dismisses at once.
                host.activity.privacyText.postDelayed(new DelayedDismissTask(host, 1), 1500L);
                return;
            default:
                host.activity.tipDialog.dismiss();
        }
    }

}
