/*
 * Handles the result of WeiboSdk.init. On success it starts authorization, using a
 * WeiboAuthListener that shares this owner and callback. On failure it posts an ActionRunnable
 * with code 1 to the UI thread.
 */
package auth.social;

import com.sina.weibo.sdk.openapi.SdkListener;

import app.ui.ActionRunnable;

public class WeiboInitListener implements SdkListener {
  public final WeiboLogin owner;
  public final WeiboLogin.WeiboAuthCallback callback;

  @Override
  public void onInitFailure(Exception e) {
    owner.activity.runOnUiThread(new ActionRunnable(this, 1));
  }

  @Override
  public void onInitSuccess() {
    WeiboSdk.sdkInstance.authorize(owner.activity, new WeiboAuthListener(owner, callback));
  }

  public WeiboInitListener(WeiboLogin owner,
    WeiboLogin.WeiboAuthCallback callback)
  {
    this.owner = owner;
    this.callback = callback;
  }
}
