package app.listener;

import android.app.Activity;

import app.ui.ActionRunnable;
import cn.sollelor.lgrj.ui.activity.LockPassActivity;

import net.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LockPassSaveCallback implements HttpCallback {

    public final LockPassActivity activity;

    public LockPassSaveCallback(LockPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            String lockPass = response.getString("lockPass");
            activity.lockHelper.setString("lock_pass", lockPass);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ActionRunnable(this, 7));
        }
    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new MessageTask(this, message, 10));
    }
}
