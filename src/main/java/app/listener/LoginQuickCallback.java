/*
 * Completes a quick login. On success it saves the returned login info through a new UserSettings.
 * It then starts MainActivity in a fresh task with the diary and category update times from the
 * response. A missing update time makes getString throw, which posts a DelayedDismissTask, and a
 * failed request posts a MessageTask with the error text and mode 21.
 */
package app.listener;

import android.content.Intent;

import app.diary.data.UserSettings;
import app.network.ApiCallback;

import cn.sollelor.lgrj.ui.activity.LoginQuickActivity;
import cn.sollelor.lgrj.ui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginQuickCallback implements ApiCallback {

    public final LoginQuickActivity activity;

    public LoginQuickCallback(LoginQuickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {

        UserSettings settings = new UserSettings(this.activity, 0);

        try {
            // The login info is saved before the update times are read, so it stays saved even
            // when reading them throws.
            settings.saveLoginInfo(data);

            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes the login screens from the back stack, so Back from
            // the main screen does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtra("diaryUpdateTime", data.getString("diary_update_time"));
            intent.putExtra("categoryUpdateTime", data.getString("category_update_time"));

            activity.startActivity(intent);

        } catch (JSONException e) {

            e.printStackTrace();
            activity.runOnUiThread(new DelayedDismissTask(this,0));

        }
    }

    @Override
    public void onFailure(int code, String error){
        Runnable uiTask = new MessageTask(this, error, 21);
        activity.runOnUiThread(uiTask);
    }


}
