package qqcommon;

import android.content.Context;

/**
 * Stand-in for the QQ open SDK's global-context holder (the app imports it under this name):
 * the application context that Tencent.create saw.
 */
public final class ToastUtil {
    public static Context context;

    public static Context getSdkInfo() {
        return context;
    }
}
