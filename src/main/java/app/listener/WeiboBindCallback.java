package app.listener;

import app.ui.ActionRunnable;
import cn.sollelor.lgrj.ui.activity.UserInfoActivity;

import auth.social.WeiboAuthHelper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import net.ApiRequest;
import net.HttpCallback;

import org.json.JSONObject;

public class WeiboBindCallback implements WeiboAuthHelper.WeiboAuthListener {

    public final UserInfoActivity activity;

    public WeiboBindCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {
        String url = "https://api.service.example/api/user/bindWeibo.php";
        ApiRequest request = new ApiRequest(activity, url);
        request.addParam("type", "bind");
        request.addParam("wb_uid", token.getUid());
        request.addParam("wb_accessToken", token.getAccessToken());
        request.addParam("wb_nickname", token.getScreenName());
        request.send(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.userManager.setString("wb_nick_name", token.getScreenName());
                activity.runOnUiThread(new ActionRunnable(this, 20));
            }

            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new UiUpdateTask(this, message, 9));
            }
        });
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(new UiUpdateTask(this, error, 8));
    }

    @Override
    public void onCancel() {
    }
}
