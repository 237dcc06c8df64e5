/*
 * Runs one of several UI-thread endings, picked by mode. For the diary detail request it shows a
 * failure message and closes the screen later; for account deletion and the QQ, Weibo and WeChat
 * unbind requests it dismisses the progress dialog and toasts a result; otherwise it moves from
 * the splash screen to the main screen. The three Object fields carry whatever each mode casts
 * them back to, so the constructor chosen and the argument order have to agree with the mode.
 */
package app.listener;

import android.content.Intent;
import android.widget.TextView;

import auth.social.WeiboLogin;
import app.common.ToastUtil;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.ui.activity.MainActivity;
import cn.sollelor.lgrj.ui.splash.SplashActivity;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import cn.sollelor.lgrj.R;

public final class DialogTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object holder;
    public final Object extra;

    /**
     * Puts the dialog in holder and the message in extra. Java picks this overload over the other
     * one when the second argument is a TipDialog and the third a String.
     */
    public DialogTask(Object target, TipDialog dialog, String message, int mode) {
        this.mode = mode;
        this.target = target;
        this.holder = dialog;
        this.extra = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                DiaryDetailActivity.RequestCallback callback = (DiaryDetailActivity.RequestCallback) this.target;
                TipDialog tipDialog = (TipDialog) this.holder;
                String message = (String) this.extra;
                // Type 2 is set before the text. messageView may be null, so the message field is
                // always set and the view only when it exists.
                tipDialog.setType(2);
                tipDialog.message = message;
                TextView messageView = tipDialog.messageView;
                if (messageView != null) {
                    messageView.setText(message);
                }
                // After 1500 ms, DiaryDetailTask mode 2 dismisses the dialog and finishes the
                // activity, so the message stays readable in the meantime.
                callback.activity.findViewById(R.id.action_bar)
                        .postDelayed(new DiaryDetailTask(callback, tipDialog, 2), 1500L);
                return;
            }
            case 1: {
                DeleteAccountCallback callback = (DeleteAccountCallback) this.target;
                TipDialog tipDialog = (TipDialog) this.holder;
                String message = (String) this.extra;
                tipDialog.dismiss();
                ToastUtil.showToast(callback.activity, message, 0, null);
                return;
            }
            case 2: {
                QqUnbindConfirmListener.UnbindCallback callback = (QqUnbindConfirmListener.UnbindCallback) this.target;
                TipDialog tipDialog = (TipDialog) this.holder;
                String message = (String) this.extra;
                tipDialog.dismiss();
                ToastUtil.showToast(callback.parent.activity, message, 0, null);
                return;
            }
            case 3: {
                UnbindWeiboDialogListener.UnbindCallback callback = (UnbindWeiboDialogListener.UnbindCallback) this.target;
                // This mode is built with the other constructor, so extra holds the WeiboLogin and
                // holder holds the dialog.
                WeiboLogin weiboLogin = (WeiboLogin) this.extra;
                TipDialog tipDialog = (TipDialog) this.holder;
                // Clears the stored Weibo nickname and revokes the Weibo authorisation, then
                // refreshes the user info so the screen shows the unbound state.
                callback.parent.activity.userManager.putValue("wb_nick_name", "");
                weiboLogin.revokeAuth();
                tipDialog.dismiss();
                ToastUtil.showToast(callback.parent.activity, "解绑成功", 0, null);
                callback.parent.activity.refreshUserInfo();
                return;
            }
            case 4: {
                UnbindWeiboDialogListener.UnbindCallback callback = (UnbindWeiboDialogListener.UnbindCallback) this.target;
                TipDialog tipDialog = (TipDialog) this.holder;
                String message = (String) this.extra;
                tipDialog.dismiss();
                ToastUtil.showToast(callback.parent.activity, message, 0, null);
                return;
            }
            case 5: {
                UnbindWeChatConfirmListener.UnbindCallback callback = (UnbindWeChatConfirmListener.UnbindCallback) this.target;
                TipDialog tipDialog = (TipDialog) this.holder;
                String message = (String) this.extra;
                tipDialog.dismiss();
                ToastUtil.showToast(callback.parent.activity, message, 0, null);
                return;
            }
            default: {
                // For the splash hand-off, extra is the diary update time and holder is the
                // category update time. Both are read as strings and passed to MainActivity as
                // extras.
                SplashActivity splashActivity = (SplashActivity) this.target;
                String diaryUpdateTime = (String) this.extra;
                String categoryUpdateTime = (String) this.holder;
                Intent intent = new Intent(splashActivity, MainActivity.class);
                intent.putExtra("diaryUpdateTime", diaryUpdateTime);
                intent.putExtra("categoryUpdateTime", categoryUpdateTime);
                splashActivity.startActivity(intent);
                // finish removes the splash screen from the back stack, so Back does not return to
                // it.
                splashActivity.finish();
                return;
            }
        }
    }

    /**
     * Stores extra and holder in this argument order. It is chosen where the second argument isn't
     * a TipDialog, as in the Weibo unbind success.
     */
    public DialogTask(Object target, Object extra, Object holder, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.holder = holder;
    }
}
