/*
 * Routes the bind-phone reply to the UI thread. Success posts an ActionRunnable with mode 18,
 * failure posts a UiUpdateTask with the error text and mode 2, and the response body and code are
 * not read.
 */
package app.listener;

import app.network.ApiCallback;
import app.ui.ActionRunnable;

import cn.sollelor.lgrj.ui.activity.UserBindPhoneActivity;

import org.json.JSONObject;

public class UserBindPhoneCallback implements ApiCallback {

    public final UserBindPhoneActivity activity;

    public UserBindPhoneCallback(UserBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.runOnUiThread(new ActionRunnable(this, 18));
    }

    @Override
    public void onFailure(int code, String error) {
        activity.runOnUiThread(new UiUpdateTask(this, error, 2));
    }
}
