package app.listener;

import cn.sollelor.lgrj.ui.activity.LoginQuickActivity;

import com.g.gysdk.EloginActivityParam;

public class LoginErrorListener implements EloginActivityParam.UIErrorListener {
    public final LoginQuickActivity activity;

    @Override
    public void onError(String error) {
        // The dialog is dismissed right away. The error itself is passed on as MessageTask type
        // 20.
        activity.tipDialog.dismiss();
        activity.runOnUiThread(new MessageTask(this, error, 20));
    }

    public LoginErrorListener(LoginQuickActivity loginQuickActivity) {
        activity = loginQuickActivity;
    }

}
