/*
 * Handles the two buttons of the bind-phone screen. Type 0 checks the entered number and requests
 * a verification code, and any other type submits the number with that code to bind it. Each
 * button is disabled before its request. UiUpdateTask re-enables them on the callbacks' failure
 * paths (types 2 and 4) or closes the screen when binding succeeds (type 3).
 */
package app.listener;

import android.view.View;

import app.network.ApiRequest;
import app.common.ToastUtil;
import cn.sollelor.lgrj.ui.activity.UserBindPhoneActivity;

public final class BindPhoneClickListener implements View.OnClickListener {
    public final int type;
    public final UserBindPhoneActivity activity;

    public BindPhoneClickListener(UserBindPhoneActivity userBindPhoneActivity, int type) {
        this.type = type;
        activity = userBindPhoneActivity;
    }

    @Override
    public final void onClick(View v) {
        String phone;
        switch (this.type) {

            case 0:
                phone = activity.phoneInput.getText().toString();

                String error = "";

                // 判断手机号码是否为空
                if (phone.length() == 0) {
                    error = "请输入手机号";
                } else {
                    // 校验手机号码
                    if (!ToastUtil.isMobile(phone)) {
                        error = "请输入正确的手机号";
                    } else if (activity.settings.getMobile().equals(phone)) {
                        // 新手机号不能与原手机号相同
                        ToastUtil.showToast(activity, "新手机号不能和原手机号一样", 1, null);
                        // A number equal to the stored mobile gets its own toast and returns,
                        // skipping the shared toast below.
                        return;
                    } else {
                        // 开始发送验证码
                        activity.sendCodeView.setEnabled(false);
                        // The send-code button was disabled above before this request.
                        // UiUpdateTask type 2 restores both its enabled state and its label on
                        // failure.
                        ApiRequest codeRequest = new ApiRequest("https://app.diary.example/lgrj/api/user/getVerCode.php");
                        codeRequest.addParam("mobile", activity.phoneInput.getText().toString());
                        codeRequest.send(new UserBindPhoneCallback(activity));
                        return;
                    }
                }

                ToastUtil.showToast(activity, error, 0, null);
                return;
            // 提交绑定手机号码
            default:
                activity.submitButton.setEnabled(false);
                // 执行绑定
                ApiRequest request = new ApiRequest(activity, "https://app.diary.example/lgrj/api/user/bindMobile.php");
                request.addParam("mobile", activity.phoneInput.getText().toString());
                request.addParam("verCode", activity.codeInput.getText().toString());
                // autCode is sent only when the activity holds a non-null, non-empty value;
                // otherwise the request carries just mobile and verCode.
                if (activity.autCode != null && activity.autCode.length() > 0) {
                    request.addParam("autCode", activity.autCode);
                }

                request.send(new BindPhoneCodeCallback(activity));
        }

    }
}
