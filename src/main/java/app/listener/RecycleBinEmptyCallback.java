/*
 * Handles the reply to emptying the recycle bin. Success runs ClearDiaryTask mode 0 on the UI
 * thread to purge the local rows and clear the list; failure runs MessageTask mode 25 with the
 * message.
 */
package app.listener;

import app.network.ApiCallback;

import cn.sollelor.lgrj.ui.activity.RecycleBinActivity;

import org.json.JSONObject;

public class RecycleBinEmptyCallback implements ApiCallback {
    public final RecycleBinActivity activity;

    public RecycleBinEmptyCallback(RecycleBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.runOnUiThread(new ClearDiaryTask(this, 0));
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new MessageTask(this, message, 25));
    }
}
