package qqsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry class (no registry serves it). It answers as the QQ
 * service would for one user: login() grants that user's openid and access token, and the user
 * info request (qqhttp.TencentHttpClient) gives the nickname and avatar; an image share is taken
 * when the file exists, and logged under the tag "Tencent". Answers arrive on the main thread,
 * after the call returns, as the SDK's do.
 */
public class Tencent {
    /** Request code of the QQ login page's result. */
    public static final int REQUEST_LOGIN = 11101;

    /** The one QQ user this stand-in knows. */
    static final String OPEN_ID = "QQ0000000000000000000000000001";
    static final String ACCESS_TOKEN = "qq-access-token-0001";
    static final String EXPIRES_IN = "7776000";

    public final Session session;

    Tencent(String appId) {
        session = new Session(new QQToken(appId));
    }

    public static void setDebugMode(boolean debug) {
    }

    public static Tencent create(String appId, Context context, String authority) {
        qqcommon.ToastUtil.context = context.getApplicationContext();
        return new Tencent(appId);
    }

    /** Starts a login; 0 means started, -1 an error. The user grants it at once. */
    public int login(Activity activity, String scope, final UiListener listener) {
        if (activity == null || listener == null) {
            return -1;
        }
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", OPEN_ID);
            answer.put("access_token", ACCESS_TOKEN);
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
        return 0;
    }

    /** Shares a local image to a QQ chat, or to QZone with the QZone flag; the user sends it. */
    public void shareToQQ(Activity activity, Bundle params, final UiListener listener) {
        String path = params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL);
        final boolean ok = params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE) == QQShare.SHARE_TO_QQ_TYPE_IMAGE
                && path != null && new File(path).isFile();
        boolean qzone = params.getInt(QQShare.SHARE_TO_QQ_EXT_INT) == QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN;
        Log.i("Tencent", "shareToQQ " + (qzone ? "qzone " : "qq ") + path + (ok ? " sent" : " refused"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                listener.onComplete(new JSONObject());
            } else {
                listener.onError(new TencentError(-6, "分享图片失败"));
            }
        });
    }

    public void setOpenId(String openId) {
        session.token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        session.token.accessToken = accessToken;
        session.token.expiresIn = expiresIn;
    }

    public QQToken getQQToken() {
        return session.token;
    }

    public String getOpenId() {
        return session.token.openId;
    }

    public String getAccessToken() {
        return session.token.accessToken;
    }

    /**
     * Hands the result of the QQ login page (request 11101) to the listener: a cancel, or the
     * JSON answer in the extra "key_response". Returns false for other requests.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, UiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new TencentError(-4, "服务器返回数据格式有误!"));
        }
        return true;
    }

    /** The SDK's auth session, which holds the token. */
    public static class Session {
        public final QQToken token;

        Session(QQToken token) {
            this.token = token;
        }
    }
}
