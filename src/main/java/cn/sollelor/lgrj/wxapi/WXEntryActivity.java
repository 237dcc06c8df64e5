/*
 * A transparent entry point for WeChat SDK intents. It creates the API object, lets handleIntent
 * dispatch the intent to onReq or onResp, and closes in every case. A response is forwarded to
 * whatever WeChatRespCallback is currently stored on the application object, so whoever started
 * the request must store it before the WeChat round trip.
 */
package cn.sollelor.lgrj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.sync.WeChatRespCallback;
import cn.sollelor.lgrj.MyApplication;

/**
 * WeChat's answer comes back to <package>.wxapi.WXEntryActivity (the WeChat SDK's convention). The
 * SDK reads the answer from the intent, and this screen hands it to the callback stored on
 * MyApplication.wxCallback, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // When the SDK does not handle the intent, no callback will come, so the screen closes at
        // once instead of staying open empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns this newer one and not the one the
        // activity was first started with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Null when no caller stored a callback, in which case the response is dropped.
        WeChatRespCallback callback = ((MyApplication) getApplication()).wxCallback;
        if (callback != null) {
            callback.onResp(resp);
        }
        // Closes whether or not a callback ran, so this screen never lingers after a response.
        finish();
    }
}
