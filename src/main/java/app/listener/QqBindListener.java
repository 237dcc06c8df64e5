/*
 * Binds a QQ account to the current user. After QQ login succeeds, the openid, access token and
 * nickname are posted to the bind endpoint. On success, ResultCallback stores the QQ nickname in
 * the user manager and runs ActionRunnable type 21 on the UI thread. A QQ error and a server
 * failure go to UiUpdateTask with types 13 and 14, and a cancelled login does nothing.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;

import app.network.ApiCallback;
import app.network.ApiRequest;

import org.json.JSONObject;

import auth.social.QqLogin;
import app.ui.ActionRunnable;

public class QqBindListener implements QqLogin.LoginListener {
    public final UserInfoActivity activity;

    public QqBindListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final QqLogin.QqUserInfo info) {
        ApiRequest request = new ApiRequest(this.activity, "https://app.example/lgrj/api/user/bindQQ.php");
        request.addParam("type", "bind");
        request.addParam("openid", info.openId);
        request.addParam("accessToken", info.accessToken);
        request.addParam("nickname", info.nickname);
        request.send(new ResultCallback(info));
    }

    /**
     * Result of the bind request; the dispatchers reach the activity through outer.
     */
    public class ResultCallback implements ApiCallback {
        public final QqBindListener outer = QqBindListener.this;
        public final QqLogin.QqUserInfo info;

        public ResultCallback(QqLogin.QqUserInfo info) {
            this.info = info;
        }

        @Override
        public void onSuccess(JSONObject json) {
            // The nickname is taken from the QQ login info, not from the server reply, and it is
            // stored before the UI task is queued.
            QqBindListener.this.activity.userManager.putValue("qq_nick_name", info.nickname);
            QqBindListener.this.activity.runOnUiThread(new ActionRunnable(this, 21));
        }

        @Override
        public void onFailure(int code, String msg) {
            QqBindListener.this.activity.runOnUiThread(new UiUpdateTask(this, msg, 14));
        }
    }

    @Override
    public void onError(String msg) {
        activity.runOnUiThread(new UiUpdateTask(this, msg, 13));
    }

    @Override
    public void onCancel() {
    }
}
