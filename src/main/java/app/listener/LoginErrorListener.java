package app.listener;

import cn.sollelor.lgrj.ui.activity.LoginQuickActivity;

import com.g.gysdk.EloginActivityParam;

public class LoginErrorListener implements EloginActivityParam.UIErrorListener {
    public final LoginQuickActivity activity;

    @Override
    public void onError(String error) {
        // The dialog is dismissed right away. The error itself is passed on as ActionRunnable type
        // 20.
        activity.tipDialog.dismiss();
        activity.runOnUiThread(new ActionRunnable(this, error, 20));
    }

    public LoginErrorListener(LoginQuickActivity loginQuickActivity) {
        activity = loginQuickActivity;
    }

}
