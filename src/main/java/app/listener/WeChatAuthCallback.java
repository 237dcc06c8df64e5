/*
 * Turns a WeChat authorisation reply into a bind request for the user info screen. A successful
 * reply's code is sent with type bind. BindCallback then saves the returned WeChat nickname and
 * shows the result through BindResultTask, or shows the failure message through UiUpdateTask, in
 * both cases on the UI thread.
 */
package app.listener;

import app.network.ApiCallback;
import app.network.ApiRequest;
import app.sync.WeChatRespCallback;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAuthCallback implements WeChatRespCallback {
    public final UserInfoActivity activity;

    @Override
    public void onResp(BaseResp baseResp) {
        // Any error code other than ERR_OK is dropped with no message. On ERR_OK the reply must be
        // a SendAuth.Resp, or the cast throws.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) baseResp).code;
            ApiRequest apiRequest = new ApiRequest(activity, "https://service.example/lgrj/api/user/bindWX.php");
            apiRequest.addParam("type", "bind");
            apiRequest.addParam("wx_code", code);
            apiRequest.send(new BindCallback());
        }
    }

    public WeChatAuthCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public class BindCallback implements ApiCallback {
        public final WeChatAuthCallback parent = WeChatAuthCallback.this;

        @Override
        public void onSuccess(JSONObject response) {
            try {
                // A reply without a string wx_nickname throws JSONException, which leads to
                // BindResultTask mode 1 and its failure toast.
                activity.userManager.putValue("wx_nick_name",
                        response.getString("wx_nickname"));
                activity.runOnUiThread(new BindResultTask(this, 0));
            } catch (JSONException e) {
                e.printStackTrace();
                activity.runOnUiThread(new BindResultTask(this, 1));
            }
        }

        @Override
        public void onFailure(int code, String message) {
            activity.runOnUiThread(new UiUpdateTask(this, message, 11));
        }
    }
}
