/*
 * Handles the reply to the lock password code request and moves the UI work onto the main thread.
 * Success runs ActionRunnable mode 8, and failure runs MessageTask mode 12 with the server
 * message.
 */
package app.listener;

import app.network.ApiCallback;
import app.ui.ActionRunnable;

import cn.sollelor.lgrj.ui.activity.LockPassForgetActivity;

import org.json.JSONObject;

public class LockPassCodeCallback implements ApiCallback {
    public final LockPassForgetActivity activity;

    public LockPassCodeCallback(LockPassForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.runOnUiThread(new ActionRunnable(this, 8));
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new MessageTask(this, message, 12));
    }
}
