/*
 * Finishes saving a lock password. On success the server's "lockPass" value is stored under
 * "lock_pass", and the activity reports RESULT_OK and closes. A reply without that key posts
 * ActionRunnable type 7. A failed request posts a MessageTask with the server's message.
 */
package app.listener;

import android.app.Activity;

import app.ui.ActionRunnable;
import cn.sollelor.lgrj.ui.activity.LockPassActivity;

import app.network.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LockPassSaveCallback implements ApiCallback {

    public final LockPassActivity activity;

    public LockPassSaveCallback(LockPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // The value kept locally is the one the server returns, not the hash computed before
            // sending.
            String lockPass = response.getString("lockPass");
            activity.lockHelper.putValue("lock_pass", lockPass);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ActionRunnable(this, 7));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new MessageTask(this, message, 10));
    }
}
