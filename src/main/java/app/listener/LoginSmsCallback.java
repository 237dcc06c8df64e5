/*
 * Completes an SMS code login. The login info is saved through the activity's own settings object,
 * then MainActivity starts in a new, cleared task carrying both update times. A JSONException
 * posts an ActionRunnable with mode 13 to the UI thread, and a failed request posts a MessageTask
 * with the error text and mode 22.
 */
package app.listener;

import android.content.Intent;

import app.network.ApiCallback;
import app.ui.ActionRunnable;

import cn.sollelor.lgrj.ui.activity.LoginSmsActivity;
import cn.sollelor.lgrj.ui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSmsCallback implements ApiCallback {

    public final LoginSmsActivity activity;

    public LoginSmsCallback(LoginSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {

        try {
            this.activity.settings.saveLoginInfo(data);

            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtra("diaryUpdateTime", data.getString("diary_update_time"));
            intent.putExtra("categoryUpdateTime", data.getString("category_update_time"));

            this.activity.startActivity(intent);

        } catch (JSONException e) {

            // Reached when getString finds no update time; the login info may already be saved,
            // but MainActivity is not started.
            Runnable uiTask = new ActionRunnable(this, 13);
            this.activity.runOnUiThread(uiTask);

            e.printStackTrace();

        }
    }

    @Override
    public void onFailure(int code, String error){
        Runnable uiTask = new MessageTask(this, error, 22);
        this.activity.runOnUiThread(uiTask);
    }
}
