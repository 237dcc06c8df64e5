/*
 * Finishes WeChat login. For an authorization response with ERR_OK, the code is sent to the
 * server, and a successful reply is saved as the login and opens the main screen with the diary
 * and category update times. Any other response code is ignored. Server errors are shown as a
 * message on the UI thread.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.LoginActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.sync.WeChatRespCallback;
import app.network.ApiCallback;
import app.network.ApiRequest;
import app.ui.ActionRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginCallback implements WeChatRespCallback {

    public final LoginActivity activity;

    public WeChatLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast assumes that a successful response reaching this callback is always a
            // SendAuth response.
            String wxCode = ((SendAuth.Resp) resp).code;
            ApiRequest request = new ApiRequest(activity, "https://app.diaryhost.example/lgrj/api/user/loginWX.php");
            request.addParam("wx_code", wxCode);
            request.send(new LoginResultCallback() {

                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        // As in the QQ flow, the login info is saved before the update times are
                        // read. So a missing key still leaves it saved and posts ActionRunnable 9
                        // instead of calling startMain.
                        activity.settings.saveLoginInfo(json);
                        LoginActivity.startMain(activity, json.getString("diary_update_time"), json.getString("category_update_time"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new ActionRunnable(this, 9));
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    activity.runOnUiThread(new MessageTask(this, errorMsg, 13));
                }

            });
        }
    }

    /** The loginWX.php callback; the dispatchers reach the login screen through owner.activity. */
    public abstract class LoginResultCallback implements ApiCallback {
        public final WeChatLoginCallback owner = WeChatLoginCallback.this;
    }
}
