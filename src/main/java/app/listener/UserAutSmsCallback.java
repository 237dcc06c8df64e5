/*
 * Forwards the SMS verification response to the activity's UI thread as UiUpdateTask type 1 on
 * failure and type 0 on success. The numeric failure code is not passed on, and only the message
 * reaches the toast.
 */
package app.listener;

import app.network.ApiCallback;
import cn.sollelor.lgrj.ui.activity.UserAutSmsActivity;

import org.json.JSONObject;

public class UserAutSmsCallback implements ApiCallback {
    public final UserAutSmsActivity activity;

    @Override
    public void onFailure(int code, String message) {
       activity.runOnUiThread(new UiUpdateTask(this, message, 1));
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.runOnUiThread(new UiUpdateTask(this, result, 0));
    }

    public UserAutSmsCallback(UserAutSmsActivity userAutSmsActivity) {
        activity = userAutSmsActivity;
    }

}
