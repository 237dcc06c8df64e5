/*
 * Defers a Weibo share: it holds the activity and the message until the SDK finishes initialising,
 * then shares through WeiboSdk's shared instance, or shows a toast if initialisation fails.
 */
package share;

import android.app.Activity;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.SdkListener;

import app.common.ToastUtil;
import auth.social.WeiboSdk;

/**
 * Sends the prepared message to Weibo once WeiboSdk.init has registered the app.
 */
public class WeiboShareCallback implements SdkListener {
    public final Activity activity;
    public final WeiboMultiMessage message;

    public WeiboShareCallback(Activity activity, WeiboMultiMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onInitSuccess() {
        WeiboSdk.sdkInstance.shareMessage(activity, message, false);
    }

    @Override
    public void onInitFailure(Exception e) {
        // Nothing is shared on failure; the user sees only the toast.
        ToastUtil.showToast(activity, "微博初始化失败", Toast.LENGTH_SHORT, null);
    }
}
