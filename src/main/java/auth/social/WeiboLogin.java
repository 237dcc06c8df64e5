/*
 * Holds the activity used by the Weibo listeners and revokes a stored Weibo token. It reads the
 * token and expiry saved by WeiboAuthListener, sends an asynchronous request to the revoke
 * endpoint, and clears the saved token only when the server confirms.
 */
package auth.social;

import android.app.Activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import app.network.ApiRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import storage.SharedPrefsHelper;

public class WeiboLogin {
  public Activity activity;

  public WeiboLogin(Activity activity) {
    this.activity = activity;
  }

  public void revokeAuth() {
    SharedPrefsHelper prefsHelper = new SharedPrefsHelper(activity);
    String accessToken = prefsHelper.prefs.getString("WeiboAccessToken", "");
    long expires = prefsHelper.prefs.getLong("WeiboAccessTokenExpires", 0L);
    // The token counts as absent when it is empty, has a zero expiry, or has an expiry at or
    // before now. For example, one that expired 1 ms ago is not sent.
    if (accessToken.isEmpty() || expires == 0 || expires <= System.currentTimeMillis()) {
      accessToken = null;
    }

    if (accessToken != null && !accessToken.isEmpty()) {
      OkHttpClient client = new OkHttpClient();
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(ApiRequest.serverUrl("https://api.weibo.com/oauth2/revokeoauth2?access_token=" + accessToken));
      Request req = requestBuilder.build();
      Call call = client.newCall(req);

      // OkHttp runs these callbacks on a background thread. Network failures and non-2xx responses
      // end without touching the saved token.
      Callback handler = new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
          }

          @Override
          public void onResponse(Call call, Response res) throws IOException {
            if (!res.isSuccessful()) {
              return;
            }

            String body = res.body().string();
            try {
              JSONObject json = new JSONObject(body);
              // The token is cleared only when the "result" field reads as "true". A missing field
              // or a body that is not JSON throws, is caught, and leaves the token in place.
              if (json.getString("result").equals("true")) {
                prefsHelper.saveAccessToken(null);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        };

      call.enqueue(handler);
    }
  }

  /**
   * Receives the login outcome from WeiboInitListener and WeiboAuthListener.
   */
  public interface WeiboAuthCallback {
    void onComplete(Oauth2AccessToken token);

    void onError(String msg);

    void onCancel();
  }
}
