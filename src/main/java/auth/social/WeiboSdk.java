/*
 * Creates and registers the process-wide Weibo API once. Later calls skip registration and report
 * success straight away. The static sdkInstance and initialized fields are shared by every caller,
 * and WeiboInitListener reads sdkInstance after success.
 */
package auth.social;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WeiboSdk {
  public static IWBAPI sdkInstance;
  public static boolean initialized;

  public static void init(Activity activity, final SdkListener sdkListener) {
    if (initialized) {
      // When already initialized, the listener is called synchronously on the caller's thread.
      sdkListener.onInitSuccess();
    } else {
      AuthInfo authInfo = new AuthInfo(activity,
          "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "");
      WeiboSdk.sdkInstance = WBAPIFactory.createWBAPI(activity);
      WeiboSdk.sdkInstance.registerApp(activity, authInfo, new SdkListener() {
          @Override
          public void onInitFailure(Exception e) {
            // A failure leaves initialized false, so the next init call builds and registers a new
            // instance.
            WeiboSdk.initialized = false;
            sdkListener.onInitFailure(e);
          }

          @Override
          public void onInitSuccess() {
            WeiboSdk.initialized = true;
            sdkListener.onInitSuccess();
          }
        });
    }
  }
}
