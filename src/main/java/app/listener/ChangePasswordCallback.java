/*
 * Routes a change-password reply to the UI thread. Success posts an ActionRunnable with mode 19,
 * failure posts a UiUpdateTask with the error text and mode 5, and the response body is not read.
 */
package app.listener;

import app.network.ApiCallback;
import app.ui.ActionRunnable;

import cn.sollelor.lgrj.ui.activity.UserChangePasswordActivity;

import org.json.JSONObject;

public class ChangePasswordCallback implements ApiCallback {

    public final UserChangePasswordActivity activity;

    public ChangePasswordCallback(UserChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        Runnable uiTask = new ActionRunnable(this, 19);
        activity.runOnUiThread(uiTask);
    }

    @Override
    public void onFailure(int code, String error) {
        activity.runOnUiThread(new UiUpdateTask(this, error, 5));
    }
}
