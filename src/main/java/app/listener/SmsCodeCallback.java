/*
 * Reports the result of the code request on the UI thread. Success runs ActionRunnable type 17,
 * and failure passes the server message to MessageTask type 29.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.UserAutSmsActivity;

import app.network.ApiCallback;
import app.ui.ActionRunnable;

import org.json.JSONObject;

public class SmsCodeCallback implements ApiCallback {
    public final UserAutSmsActivity activity;

    public SmsCodeCallback(UserAutSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.activity.runOnUiThread(new ActionRunnable(this, 17));
    }

    @Override
    public void onFailure(int code, final String msg) {
        this.activity.runOnUiThread(new MessageTask(this, msg, 29));
    }
}
