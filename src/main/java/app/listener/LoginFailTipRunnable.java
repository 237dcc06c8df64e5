/*
 * Shows the quick-login failure tip in two steps. Mode 0 or 1 switches the activity's tip dialog
 * to type 2 and sets the failure message. It then posts a new instance with mode 2 or 3 through
 * privacyText to run two seconds later, and that mode, like any other value, dismisses the dialog.
 * The privacy text view serves only to post the delayed step onto the main thread.
 */
package app.listener;

import android.widget.TextView;

import cn.sollelor.lgrj.ui.activity.LoginQuickActivity;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

public final class LoginFailTipRunnable implements Runnable {

    public final LoginQuickActivity.QuickLoginCallback loginActivityCallback;

    public final int mode;

    public LoginFailTipRunnable(LoginQuickActivity.QuickLoginCallback callback, int mode) {
        this.mode = mode;
        this.loginActivityCallback = callback;
    }

    @Override
    public final void run() {

        final LoginQuickActivity.QuickLoginCallback callback = this.loginActivityCallback;

        switch (this.mode){
            case 0: {
                callback.activity.tipDialog.setType(2);
                TipDialog dialog = callback.activity.tipDialog;
                dialog.message = "登录失败，请试用其他方式";
                // messageView may be null, so the text is written to it only when it exists, while
                // the message field is set either way.
                TextView messageView = dialog.messageView;
                if (messageView != null) {
                    messageView.setText("登录失败，请试用其他方式");
                }
                // After 2000 ms the follow-up instance with mode 2 closes the dialog.
                callback.activity.privacyText.postDelayed(new LoginFailTipRunnable(callback, 2), 2000);
                return;
            }
            case 1: {
                callback.activity.tipDialog.setType(2);
                TipDialog dialog = callback.activity.tipDialog;
                dialog.message = "登录失败，请试用其他方式";
                TextView messageView = dialog.messageView;
                if (messageView != null) {
                    messageView.setText("登录失败，请试用其他方式");
                }
                callback.activity.privacyText.postDelayed(new LoginFailTipRunnable(callback, 3), 2000);
                return;
            }
            case 2: {
                callback.activity.tipDialog.dismiss();
                return;
            }
            default: {
                callback.activity.tipDialog.dismiss();
                return;
            }

        }
    }
}
