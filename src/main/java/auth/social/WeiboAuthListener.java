/*
 * Receives the Weibo OAuth result and saves the token to the private "openPlatformPrefs"
 * preferences before passing it on to the WeiboAuthCallback. A null token overwrites any earlier
 * one with an empty string and a zero expiry.
 */
package auth.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

import app.ui.ActionRunnable;

public class WeiboAuthListener implements WbAuthListener {
  public final WeiboLogin owner;
  public final WeiboLogin.WeiboAuthCallback callback;

  @Override
  public void onCancel() {
    callback.onCancel();
  }

  @Override
  public void onComplete(Oauth2AccessToken token) {
    SharedPreferences prefs = owner.activity.getSharedPreferences("openPlatformPrefs",
      Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    if (token == null) {
      // An empty token with a zero expiry is the state that WeiboLogin.revokeAuth treats as having
      // no token.
      editor.putString("WeiboAccessToken", "");
      editor.putLong("WeiboAccessTokenExpires", 0);
    } else {
      editor.putString("WeiboAccessToken", token.getAccessToken());
      long now = System.currentTimeMillis();
      // The expiry is stored as an absolute time in milliseconds, treating getExpiresTime as
      // seconds. For example, 7200 becomes now + 7,200,000.
      editor.putLong("WeiboAccessTokenExpires", now + token.getExpiresTime() * 1000);
    }
    // commit writes synchronously, so the stored token is in place before the callback runs.
    editor.commit();
    callback.onComplete(token);
  }

  @Override
  public void onError(UiError error) {
    callback.onError("微博启动失败");
    owner.activity.runOnUiThread(new ActionRunnable(this, 2));
  }

  public WeiboAuthListener(WeiboLogin owner,
    WeiboLogin.WeiboAuthCallback callback)
  {
    this.owner = owner;
    this.callback = callback;
  }

}
