/*
 * A Robolectric shadow that replaces WeiboSsoSdk's static setup, constructor, config check and
 * visitor login with empty bodies or immediate answers.
 */
package cn.sollelor.lgrj;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;
import com.weibo.ssosdk.WeiboSsoSdkConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the Weibo SDK's registration part (WeiboSsoSdk): on a device it loads its own ARM library
 * and signs the device in as a Weibo visitor over the network. Here the library is not loaded, no
 * thread or request is started, and the visitor sign-in answers at once, as Weibo's server would.
 */
@Implements(className = "com.weibo.ssosdk.WeiboSsoSdk", isInAndroidSdk = false)
public class ShadowWeiboSsoSdk {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected static boolean initConfig(WeiboSsoSdkConfig config) {
        return true;
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
        // Calls the listener synchronously, on the caller's thread, with a freshly constructed
        // VisitorLoginInfo.
        listener.handler(new WeiboSsoSdk.VisitorLoginInfo());
    }
}
