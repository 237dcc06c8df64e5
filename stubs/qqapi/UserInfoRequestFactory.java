package qqapi;

import android.os.Bundle;

import org.json.JSONObject;

import qqsdk.QQToken;
import qqsdk.TencentError;
import qqsdk.UiListener;

/**
 * Stand-in for the QQ open SDK's user info API: its request parameters and the callback that turns
 * the server's answer into onComplete or onError.
 */
public class UserInfoRequestFactory {
    /** The token the request is made with (the app passes this field to the request). */
    public final QQToken serverUrl;

    public UserInfoRequestFactory(QQToken token) {
        this.serverUrl = token;
    }

    public Bundle buildParams() {
        Bundle params = new Bundle();
        params.putString("format", "json");
        params.putString("oauth_consumer_key", serverUrl.appId);
        params.putString("access_token", serverUrl.accessToken);
        params.putString("openid", serverUrl.openId);
        return params;
    }

    public class UserInfoCallback {
        public final UiListener listener;

        public UserInfoCallback(UiListener listener) {
            this.listener = listener;
        }

        /** ret 0 is an answer; any other ret is an error with the server's msg. */
        public void onResult(JSONObject answer) {
            int ret = answer.optInt("ret", -1);
            if (ret == 0) {
                listener.onComplete(answer);
            } else {
                listener.onError(new TencentError(ret, answer.optString("msg")));
            }
        }
    }
}
