/*
 * Blocks quick-login submission until the privacy agreement is accepted. If the checkbox is
 * unchecked it shows a toast and shakes the agreement row; otherwise it shows the waiting dialog
 * with a logging-in message. This listener sends no request itself.
 */
package app.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.common.ToastUtil;
import util.DensityUtil;
import cn.sollelor.lgrj.ui.activity.LoginQuickActivity;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

public class LoginSubmitListener implements View.OnClickListener {

    public final LoginQuickActivity activity;

    public LoginSubmitListener(LoginQuickActivity loginQuickActivity) {
        activity = loginQuickActivity;
    }

    @Override
    public void onClick(View v) {
        // flag is cleared only in the unchecked branch, so the dialog is shown exactly when the
        // box is checked.
        boolean flag = true;
        if (!activity.privacyCheckBox.isChecked()) {
            flag = false;
            ToastUtil.showToast(activity, "请阅读并勾选协议", 0, null);
            Context context = activity.getApplicationContext();
            // The shake amplitude is 2 dp, converted to pixels for the device density.
            int margin = DensityUtil.dpToPx(context, 2);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    margin,
                    -margin,
                    0.0F,
                    0.0F);
            // CycleInterpolator(3) repeats the swing from +margin to -margin three times over the
            // 500 ms duration.
            translateAnimation.setInterpolator(new CycleInterpolator(3.0F));
            translateAnimation.setDuration(500L);
            activity.privacyLayout.startAnimation(translateAnimation);
        }

        if (flag) {

            activity.tipDialog.setType(0);
            TipDialog tipDialog = activity.tipDialog;
            tipDialog.message = "登录中...";
            // The message field is stored in every case, but the visible text changes only if the
            // dialog's view already exists.
            TextView messageView = tipDialog.messageView;
            if (messageView != null) {
                messageView.setText("登录中...");
            }
            activity.tipDialog.show();
        }

    }
}
