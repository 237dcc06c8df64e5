/*
 * Completes a Weibo binding. Once Weibo authorization yields a token, its uid, access token and
 * screen name are posted to the bindWeibo endpoint with type "bind". The inner ResultCallback
 * keeps that token; on success it stores the screen name as "wb_nick_name" and posts
 * ActionRunnable type 20. A failed request posts UiUpdateTask type 9, an authorization error posts
 * type 8, and a cancel does nothing.
 */
package app.listener;

import app.ui.ActionRunnable;
import cn.sollelor.lgrj.ui.activity.UserInfoActivity;

import auth.social.WeiboLogin;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import app.network.ApiRequest;
import app.network.ApiCallback;

import org.json.JSONObject;

public class WeiboBindCallback implements WeiboLogin.WeiboAuthCallback {

    public final UserInfoActivity activity;

    public WeiboBindCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {
        String url = "https://api.service.example/api/user/bindWeibo.php";
        ApiRequest request = new ApiRequest(activity, url);
        request.addParam("type", "bind");
        request.addParam("wb_uid", token.getUid());
        request.addParam("wb_accessToken", token.getAccessToken());
        request.addParam("wb_nickname", token.getScreenName());
        // The token is handed to the result callback so the same screen name that was sent can be
        // saved once the server agrees.
        request.send(new ResultCallback(token));
    }

    /**
     * Result of the bind request; the dispatchers reach the activity through outer.
     */
    public class ResultCallback implements ApiCallback {
        public final WeiboBindCallback outer = WeiboBindCallback.this;
        public final Oauth2AccessToken token;

        public ResultCallback(Oauth2AccessToken token) {
            this.token = token;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // The nickname is saved locally only after the server accepts the binding. That makes
            // its presence the sign of a bound account checked in UserInfoClickListener.
            activity.userManager.putValue("wb_nick_name", token.getScreenName());
            activity.runOnUiThread(new ActionRunnable(this, 20));
        }

        @Override
        public void onFailure(int code, String message) {
            activity.runOnUiThread(new UiUpdateTask(this, message, 9));
        }
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(new UiUpdateTask(this, error, 8));
    }

    @Override
    public void onCancel() {
    }
}
