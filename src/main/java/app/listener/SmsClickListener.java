/*
 * Click handler for the SMS verification screen, which serves two buttons told apart by type. Type
 * 0 requests a code for the stored mobile number. Any other type submits the typed code together
 * with that number. Each button is disabled before its request is sent, so a second tap cannot
 * send a duplicate. SmsCodeCallback and UserAutSmsCallback handle the replies.
 */
package app.listener;

import android.view.View;

import cn.sollelor.lgrj.ui.activity.UserAutSmsActivity;

import app.network.ApiRequest;
import app.common.ToastUtil;

public final class SmsClickListener implements View.OnClickListener {
    public final int type;
    public final UserAutSmsActivity activity;

    public SmsClickListener(UserAutSmsActivity userAutSmsActivity, int type) {
        this.type = type;
        this.activity = userAutSmsActivity;
    }

    @Override
    public final void onClick(View view) {
        UserAutSmsActivity userAutSmsActivity;
        switch (this.type) {
            case 0:
                userAutSmsActivity = this.activity;
                userAutSmsActivity.sendCodeView.setEnabled(false);
                ApiRequest apiRequest = new ApiRequest("https://app.example/lgrj/api/user/getVerCode.php");
                apiRequest.addParam("mobile", userAutSmsActivity.settings.getMobile());
                apiRequest.send(new SmsCodeCallback(userAutSmsActivity));
                return;
            default:
                userAutSmsActivity = this.activity;
                // An empty code stops here with a toast and leaves the submit button enabled. The
                // text is not trimmed, so a single space counts as a code and is sent.
                if (userAutSmsActivity.codeInput.getText().toString().length() == 0) {
                    ToastUtil.showToast(userAutSmsActivity, "请输入验证码", 0, null);
                    return;
                }
                userAutSmsActivity.submitButton.setEnabled(false);
                ApiRequest submitRequest = new ApiRequest(userAutSmsActivity, "https://app.example/lgrj/api/user/aut.php");
                submitRequest.addParam("mobile", userAutSmsActivity.settings.getMobile());
                submitRequest.addParam("verCode", userAutSmsActivity.codeInput.getText().toString());
                submitRequest.send(new UserAutSmsCallback(userAutSmsActivity));
                return;
        }
    }
}
