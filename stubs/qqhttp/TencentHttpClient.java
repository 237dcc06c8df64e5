package qqhttp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import qqapi.UserInfoRequestFactory;
import qqsdk.QQToken;

/**
 * Stand-in for the QQ open SDK's HTTP client. It answers user/get_simple_userinfo as the QQ open
 * API would for the one user that qqsdk.Tencent signs in (nickname and avatar urls), and anything
 * else, or a request without a token, with an error. The answer arrives on the main thread.
 */
public final class TencentHttpClient {
    static final String NICKNAME = "QQ用户";

    public static void request(QQToken token, Context context, String graphPath, Bundle params,
                               String method, final UserInfoRequestFactory.UserInfoCallback callback) {
        final JSONObject answer = new JSONObject();
        try {
            if (!"user/get_simple_userinfo".equals(graphPath)) {
                answer.put("ret", 100031).put("msg", "api not supported");
            } else if (token == null || token.openId == null || token.accessToken == null
                    || !token.accessToken.equals(params.getString("access_token"))) {
                answer.put("ret", 100016).put("msg", "access token check failed");
            } else {
                String avatar = "https://qq.example/avatar/" + token.openId;
                answer.put("ret", 0).put("msg", "")
                        .put("nickname", NICKNAME)
                        .put("figureurl_qq_1", avatar + "/40")
                        .put("figureurl_qq_2", avatar + "/100");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answer));
    }
}
