/*
 * Runs a QQ sign-in through the Tencent SDK in two steps. First it starts the login, then it uses
 * the returned openid and token to request the user's simple profile. A single inner listener
 * class handles both steps, and its requestType decides which step a response belongs to. Both
 * steps share the tencent and listener fields, so login must be called before any callback
 * arrives. Each step ends with the LoginListener receiving a QqUserInfo, an error message or a
 * cancel.
 */
package auth.social;

import android.app.Activity;
import android.os.Bundle;

import qqapi.UserInfoRequestFactory;
import qqcommon.ToastUtil;
import qqhttp.TencentHttpClient;
import qqsdk.Tencent;
import qqsdk.TencentError;
import qqsdk.TencentUiListener;
import qqsdk.UiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLogin {
  public Activity activity;
  public Tencent tencent;
  public LoginListener listener;

  public QqLogin(Activity activity) {
    this.activity = activity;
    Tencent.setDebugMode(true);
    tencent = Tencent.create("YOUR_QQ_APP_ID", activity.getApplicationContext(),
      "com.example.app.fileprovider");
  }

  public UiListener login(LoginListener listener) {
    // The listener is stored before the login starts because both phases of QqUiListener report
    // through this field.
    this.listener = listener;
    final QqUiListener outer = new QqUiListener("login");
    int result = tencent.login(activity, "all", outer);
    // A -1 result is reported at once, but outer is still returned to the caller.
    if (result == -1) {
      this.listener.onError("未知错误！");
    }
    return outer;
  }

  public class QqUiListener extends TencentUiListener {
    public String requestType;

    public QqUiListener(String requestType) {
      this.requestType = requestType;
    }

    @Override
    public void onComplete(Object response) {
      // "login" responses set up the session and chain the profile request; "userInfo" responses
      // build the final result.
      if (requestType.equals("login")) {
        JSONObject object = (JSONObject) response;
        try {
          // The openid, access_token and expires_in keys must all be present, otherwise the
          // JSONException path reports a login failure.
          tencent.setOpenId(object.getString("openid"));
          tencent.setAccessToken(object.getString("access_token"), object.getString("expires_in"));

          tencent.getQQToken();
          // This runs after the token is set above, so the factory is built from the session that
          // was just filled in.
          UserInfoRequestFactory userInfo = new UserInfoRequestFactory(tencent.session.token);
          QqUiListener userInfoListener = new QqUiListener("userInfo");
          Bundle bundle = userInfo.buildParams();
          UserInfoRequestFactory.UserInfoCallback callback = 
            userInfo.new UserInfoCallback(userInfoListener);
          TencentHttpClient.request(userInfo.serverUrl, ToastUtil.getSdkInfo(),
              "user/get_simple_userinfo", bundle, "GET", callback);
        } catch (JSONException e) {
          e.printStackTrace();
          listener.onError("登录失败！");
        }
      } else if (requestType.equals("userInfo")) {
        JSONObject object = (JSONObject) response;
        QqUserInfo userInfo = new QqUserInfo();
        try {
          String openId = tencent.getOpenId();
          userInfo.openId = openId;
          userInfo.nickname = object.getString("nickname");
          // The larger avatar URL is preferred, with figureurl_qq_1 as the fallback. If both are
          // absent, getString throws and a user-info failure is reported.
          userInfo.figureUrl = object
            .has("figureurl_qq_2") ? object.getString("figureurl_qq_2")
              : object.getString("figureurl_qq_1");
          userInfo.accessToken = tencent.getAccessToken();
          listener.onSuccess(userInfo);
        } catch (JSONException e) {
          e.printStackTrace();
          listener.onError("获取用户信息失败！");
        }
      }
    }

    @Override
    public void onError(TencentError error) {
      // SDK errors from either phase reach the same onError, carrying the SDK's own message.
      listener.onError(error.message);
    }

    @Override
    public void onCancel() {
      listener.onCancel();
    }
  }

  /**
   * This is a non-static inner class, so it can only be created through a QqLogin instance.
   */
  public class QqUserInfo {
    public String openId;
    public String nickname;
    public String figureUrl;
    public String accessToken;
  }

  public interface LoginListener {
    void onSuccess(QqUserInfo userInfo);
    void onError(String msg);
    void onCancel();
  }
}
