/*
 * Handles the reply to the lock password reset request. On success it clears the stored lock
 * password and turns off fingerprint unlock, then returns to the caller. On failure, MessageTask
 * mode 11 shows the message on the UI thread.
 */
package app.listener;

import app.network.ApiCallback;
import app.diary.data.UserSettings;

import cn.sollelor.lgrj.ui.activity.LockPassForgetActivity;

import org.json.JSONObject;

public class LockPassForgetCallback implements ApiCallback {
    public final LockPassForgetActivity activity;

    public LockPassForgetCallback(LockPassForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        UserSettings userSettings = new UserSettings(activity, 0);
        // lock_pass is overwritten with the empty string rather than removed.
        userSettings.putValue("lock_pass", "");
        userSettings.setLockFingerprint(false);
        // RESULT_OK tells the caller that the lock was reset.
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new MessageTask(this, message, 11));
    }
}
