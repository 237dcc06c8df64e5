/*
 * Signs in with Weibo. After Weibo authorization completes, the Weibo uid, access token and screen
 * name are sent to the login endpoint. On success the returned login info is saved, and the main
 * screen starts with the diary and category update times from the reply. A Weibo error goes to
 * MessageTask 16 and a server failure to MessageTask 17. A reply missing an update time goes to
 * ActionRunnable 11. A cancelled authorization does nothing.
 */
package app.listener;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import cn.sollelor.lgrj.ui.activity.LoginActivity;

import app.network.ApiCallback;
import app.network.ApiRequest;
import auth.social.WeiboLogin;
import app.ui.ActionRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLoginListener implements WeiboLogin.WeiboAuthCallback {
    public final LoginActivity activity;

    public WeiboLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {
        ApiRequest request = new ApiRequest(this.activity, "https://app.example/lgrj/api/user/loginWeibo.php");
        request.addParam("wb_uid", token.getUid());
        request.addParam("wb_accessToken", token.getAccessToken());
        request.addParam("wb_nickname", token.getScreenName());
        request.send(new WeiboLoginCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // saveLoginInfo runs before the update times are read, so if a reply lacks one
                    // of them, the login info is still saved when ActionRunnable 11 runs.
                    WeiboLoginListener.this.activity.settings.saveLoginInfo(json);
                    LoginActivity.startMain(WeiboLoginListener.this.activity, json.getString("diary_update_time"), json.getString("category_update_time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    WeiboLoginListener.this.activity.runOnUiThread(new ActionRunnable(this, 11));
                }
            }

            @Override
            public void onFailure(int code, final String msg) {
                WeiboLoginListener.this.activity.runOnUiThread(new MessageTask(this, msg, 17));
            }
        });
    }

    @Override
    public void onError(final String msg) {
        activity.runOnUiThread(new MessageTask(this, msg, 16));
    }

    @Override
    public void onCancel() {
    }

    /** The loginWeibo.php callback; the dispatchers reach the login screen through owner.activity. */
    public abstract class WeiboLoginCallback implements ApiCallback {
        public final WeiboLoginListener owner = WeiboLoginListener.this;
    }
}
