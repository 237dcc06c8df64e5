/*
 * Handles the two buttons of the SMS login screen, chosen by action. The send-code branch shows a
 * centered toast for an empty or badly formatted number. Otherwise it disables the send-code view,
 * so it cannot be tapped again while the request is open, and requests a code whose reply goes to
 * the activity's SmsRequestCallback. The login branch posts phone and code to the SMS login
 * endpoint and hands the reply to LoginSmsCallback.
 */
package app.listener;

import android.view.Gravity;
import android.view.View;

import app.network.ApiRequest;
import app.common.ToastUtil;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.LoginSmsActivity;

public final class LoginSmsClickListener implements View.OnClickListener{
    public final LoginSmsActivity activity;

    public final int action;     // 操作编号

    public LoginSmsClickListener(LoginSmsActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
        // Action 0 sends a verification code. Any other value submits the SMS login with the typed
        // phone and code.
        switch (action){
            case 0: {
                final LoginSmsActivity activity = this.activity;
                // Stays empty only on the path that sends the request and returns early, so the
                // toast always shows one of the two messages.
                String tip = "";    // 提示文本

                // 验证号码
                if (activity.phoneInput.getText().length() == 0){
                    tip = activity.getString(R.string.input_mobile_phone);
                }else if (ToastUtil.isMobile(activity.phoneInput.getText().toString())){

                    // 禁用发送验证码控件
                    activity.sendCodeText.setEnabled(false);

                    // The code request is built without the activity, unlike the login request
                    // below.
                    ApiRequest request = new ApiRequest("https://api.diary.example/lgrj/api/user/getVerCode.php");
                    request.addParam("mobile", activity.phoneInput.getText().toString());
                    request.send(activity.new SmsRequestCallback());

                    return;

                }else{
                    tip = activity.getString(R.string.mobile_phone_format_error);
                }

                ToastUtil.showToast(activity, tip, 0, Gravity.CENTER);
                return;
            }
            default: {
                final LoginSmsActivity activity = this.activity;

                ApiRequest request = new ApiRequest(activity, "https://api.diary.example/lgrj/api/user/loginSms.php");

                // This branch does no local checks: empty phone or code fields are sent as they
                // are.
                request.addParam("mobile", activity.phoneInput.getText());
                request.addParam("verCode", activity.codeInput.getText());
                request.send(new LoginSmsCallback(activity));
                return;
            }
        }
    }
}
