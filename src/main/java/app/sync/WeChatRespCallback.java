/*
 * A one-method callback through which WXEntryActivity passes each WeChat SDK response back to the
 * code that started it.
 */
package app.sync;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The WeChat answer's receiver: LoginClickListener / UserInfoClickListener store one on
 * MyApplication.wxCallback before sending an auth request, and WXEntryActivity hands it the answer.
 */
public interface WeChatRespCallback {
    void onResp(BaseResp resp);
}
