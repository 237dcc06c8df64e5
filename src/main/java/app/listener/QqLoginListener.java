/*
 * Turns a successful QQ authorization into an app login. The QQ open id, token, nickname and
 * avatar URL are sent to the server. A successful reply is saved as the login and followed by a
 * jump to the main screen with the diary and category update times. Server failures and QQ errors
 * are shown as messages on the UI thread, and a cancelled authorization does nothing.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.LoginActivity;

import app.network.ApiCallback;
import app.network.ApiRequest;
import app.ui.ActionRunnable;
import auth.social.QqLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginListener implements QqLogin.LoginListener {

    public final LoginActivity activity;

    public QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QqLogin.QqUserInfo userInfo) {
        ApiRequest request = new ApiRequest(activity, "https://app.diaryhost.example/lgrj/api/user/loginQQ.php");
        request.addParam("openid", userInfo.openId);
        request.addParam("accessToken", userInfo.accessToken);
        request.addParam("nickname", userInfo.nickname);
        request.addParam("avatar", userInfo.figureUrl);
        request.send(new DataCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // The login info is saved before the two update times are read. So a reply
                    // missing either key still leaves it saved, and it ends in the ActionRunnable
                    // path instead of startMain.
                    activity.settings.saveLoginInfo(json);
                    LoginActivity.startMain(activity, json.getString("diary_update_time"), json.getString("category_update_time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new ActionRunnable(this, 10));
                }
            }

            @Override
            public void onFailure(int available, String message) {
                activity.runOnUiThread(new MessageTask(this, message, 15));
            }

        });
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(new MessageTask(this, message, 14));
    }

    @Override
    public void onCancel() {
        // 用户取消授权
    }

    /** The loginQQ.php callback; the dispatchers reach the login screen through owner.activity. */
    public abstract class DataCallback implements ApiCallback {
        public final QqLoginListener owner = QqLoginListener.this;
    }
}
