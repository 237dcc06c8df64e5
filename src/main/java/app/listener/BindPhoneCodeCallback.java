/*
 * Receives the reply to a bind-phone code request and hands it to the activity's UI thread as a
 * UiUpdateTask. Success passes the response object with mode 3, and failure passes the error text
 * with mode 4.
 */
package app.listener;

import app.network.ApiCallback;

import cn.sollelor.lgrj.ui.activity.UserBindPhoneActivity;

import org.json.JSONObject;

public class BindPhoneCodeCallback implements ApiCallback {

    public final UserBindPhoneActivity activity;

    public BindPhoneCodeCallback(UserBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {

        Runnable uiTask = new UiUpdateTask(this, data, 3);
        activity.runOnUiThread(uiTask);
    }

    @Override
    public void onFailure(int code, String error) {
        Runnable uiTask = new UiUpdateTask(this, error, 4);
        activity.runOnUiThread(uiTask);
    }
}
