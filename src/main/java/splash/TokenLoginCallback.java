/*
 * Handles the launch-time token login. It saves the returned login data again, reads both update
 * times and moves on on the UI thread; a missing field turns into a failure with a fixed message.
 */
package splash;

import app.listener.UiUpdateTask;
import app.network.ApiCallback;

import cn.sollelor.lgrj.ui.splash.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to the token login at launch: a valid login is stored again and the app goes on with
 * the server's update times; otherwise the message is shown and the login screen opens.
 */
public class TokenLoginCallback implements ApiCallback {
    public final SplashActivity activity;

    public TokenLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Final, so the anonymous Runnable below can capture them.
        final String diaryUpdateTime;
        final String categoryUpdateTime;
        try {
            // Saved before the times are read, so a response lacking them is still stored before
            // the failure path runs.
            activity.session.saveLoginInfo(data);
            diaryUpdateTime = data.getString("diary_update_time");
            categoryUpdateTime = data.getString("category_update_time");
        } catch (JSONException e) {
            // onFailure ignores the code and passes only the message on, so -2 has no effect
            // beyond this call.
            onFailure(-2, "登录失败，请重新登录");
            return;
        }
        // Navigation is posted to the UI thread because this callback is not assumed to run there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashActivity.navigateNext(activity, true, diaryUpdateTime, categoryUpdateTime);
            }
        });
    }

    @Override
    public void onFailure(int code, String message) {
        // UiUpdateTask's default case shows the message and opens the login screen.
        activity.runOnUiThread(new UiUpdateTask(this, message, -1));
    }
}
