/*
 * Applies the outcome of network and login callbacks on the UI thread. Each callback passes itself
 * as target, the response or message as data, and a type code that fixes the classes of both.
 * Types 0 to 16 each name one callback class, and any other value treats target as a
 * TokenLoginCallback, shows a toast and returns to login. Success types copy JSON fields into
 * stored settings and close or refresh screens, while failure types mostly show data as a String
 * toast and re-enable a button.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import app.common.ToastUtil;
import app.diary.data.UserSettings;
import splash.TokenLoginCallback;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.AvatarUploader;
import cn.sollelor.lgrj.ui.activity.LoginActivity;
import cn.sollelor.lgrj.ui.activity.UserBindPhoneActivity;
import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import org.json.JSONException;
import org.json.JSONObject;

// 在UI线程中处理请求回调的结果，type 决定 target 和 data 的类型
public final class UiUpdateTask implements Runnable {
    /**
     * Cast in run according to type. A target of the wrong class throws ClassCastException when
     * the task runs.
     */
    public final Object target;
    /**
     * Holds a String message, a JSONObject response or a TipDialog, depending on type.
     */
    public final Object data;
    public final int type;

    public UiUpdateTask(Object target, Object data, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 9:
                ToastUtil.showToast(((WeiboBindCallback.ResultCallback) target).outer.activity, (String) data, 0, null);
                break;
            case 13:
                ToastUtil.showToast(((QqBindListener) target).activity, (String) data, 0, null);
                break;
            // Bind failed: the submit button, disabled when the bind was sent, is enabled again
            // before the message is shown.
            case 4:
                ((BindPhoneCodeCallback) target).activity.submitButton.setEnabled(true);
                ToastUtil.showToast(((BindPhoneCodeCallback) target).activity, (String) data, 1, null);
                break;
            // Bind succeeded: the new number from the response's mobile field is saved before the
            // success toast and finish. If that field is missing, the JSONException skips all
            // three steps and the screen stays open.
            case 3:
                try {
                    JSONObject res = (JSONObject) data;
                    ((BindPhoneCodeCallback) target).activity.settings.putValue("mobile", res.getString("mobile"));
                    ToastUtil.showToast(((BindPhoneCodeCallback) target).activity, "绑定成功", 1, null);
                    ((BindPhoneCodeCallback) target).activity.setResult(Activity.RESULT_OK);
                    ((BindPhoneCodeCallback) target).activity.finish();
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                break;
            // 发送验证码失败
            case 2:
                ((UserBindPhoneCallback) target).activity.sendCodeView.setEnabled(true);
                ((UserBindPhoneCallback) target).activity.sendCodeView.setText(((UserBindPhoneCallback) target).activity.getString(R.string.send_code));
                // Sending the code failed: the send button is enabled again with its original
                // label, and the toast is centered.
                ToastUtil.showToast(((UserBindPhoneCallback) target).activity, (String) data, 0, Gravity.CENTER);
                break;
            case 1:
                ((UserAutSmsCallback) target).activity.submitButton.setEnabled(true);
                ToastUtil.showToast(((UserAutSmsCallback) target).activity, (String) data, 1, null);
                break;
            // SMS check succeeded: the response's aut_code goes to UserBindPhoneActivity as the
            // autCode extra and this screen finishes. The button is enabled before parsing, so a
            // missing aut_code leaves it usable and the screen open.
            case 0:
                try {
                    JSONObject result = (JSONObject) data;
                    ((UserAutSmsCallback) target).activity.submitButton.setEnabled(true);
                    Intent i = new Intent(((UserAutSmsCallback) target).activity, UserBindPhoneActivity.class);
                    i.putExtra("autCode", result.getString("aut_code"));
                    ((UserAutSmsCallback) target).activity.startActivity(i);
                    ((UserAutSmsCallback) target).activity.finish();
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                break;
            case 5:
                ToastUtil.showToast(((ChangePasswordCallback) target).activity, (String) data, 0, null);
                ((ChangePasswordCallback) target).activity.submitButton.setEnabled(true);
                break;
            case 6:
                ((TipDialog) data).dismiss();
                // 清空所有用户数据
                (new UserSettings(((DeleteAccountCallback) target).activity, 0)).clearAll();
                // Account deleted: all user data is cleared through a new UserSettings before
                // login opens.
                Intent i = new Intent(((DeleteAccountCallback) target).activity, LoginActivity.class);
                // Login starts on an empty back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((DeleteAccountCallback) target).activity.startActivity(i);
                break;
            case 10:
                ToastUtil.showToast(((AvatarUploader) target).activity, (String) data, 0, null);
                break;
            case 16:
                try {
                    JSONObject res = (JSONObject) data;
                    // Only keys present in the response are copied. For example, {"sex":1} stores
                    // gender "1" and leaves nice_name and avatar_url as they were. A failing read
                    // stops the copy and skips refreshUserInfo, but keeps any keys already
                    // written.
                    if (res.has("nicename")) {
                        ((UserInfoActivity.UserInfoRefreshCallback) target).activity.userManager.putValue("nice_name", res.getString("nicename"));
                    }

                    if (res.has("sex")) {
                        ((UserInfoActivity.UserInfoRefreshCallback) target).activity.userManager.putValue("gender", String.valueOf(res.getInt("sex")));
                    }

                    if (res.has("avatarUrl")) {
                        ((UserInfoActivity.UserInfoRefreshCallback) target).activity.userManager.putValue("avatar_url", res.getString("avatarUrl"));
                    }

                    ((UserInfoActivity.UserInfoRefreshCallback) target).activity.refreshUserInfo();
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                break;
            case 15:
                ToastUtil.showToast(((UserInfoActivity.UserInfoRefreshCallback) target).activity, (String) data, 0, null);
                break;
            case 11:
                ToastUtil.showToast(((WeChatAuthCallback.BindCallback) target).parent.activity, (String) data, 0, null);
                break;
            case 14:
                ToastUtil.showToast(((QqBindListener.ResultCallback) target).outer.activity, (String) data, 0, null);
                break;
            // QQ unbound: the stored QQ nickname is set to an empty string before the refresh, and
            // data is the waiting dialog to dismiss.
            case 7:
                ((QqUnbindConfirmListener.UnbindCallback) target).parent.activity.userManager.putValue("qq_nick_name", "");
                ((TipDialog) data).dismiss();
                ToastUtil.showToast(((QqUnbindConfirmListener.UnbindCallback) target).parent.activity, "解绑成功", 0, null);
                ((QqUnbindConfirmListener.UnbindCallback) target).parent.activity.refreshUserInfo();
                break;
            // Follows the same steps as type 7, but for the WeChat nickname.
            case 12:
                ((UnbindWeChatConfirmListener.UnbindCallback) target).parent.activity.userManager.putValue("wx_nick_name", "");
                ((TipDialog) data).dismiss();
                ToastUtil.showToast(((UnbindWeChatConfirmListener.UnbindCallback) target).parent.activity, "解绑成功", 0, null);
                ((UnbindWeChatConfirmListener.UnbindCallback) target).parent.activity.refreshUserInfo();
                break;
            case 8:
                ToastUtil.showToast(((WeiboBindCallback) target).activity, (String) data, 0, null);
                break;
            // Every type without its own case arrives here, so a new type needs a case above or it
            // will be cast to TokenLoginCallback.
            default:
                Toast.makeText(((TokenLoginCallback) target).activity, (String) data, Toast.LENGTH_SHORT).show();
                ((TokenLoginCallback) target).activity.goToLogin();
        }

    }
}
