/*
 * Handles the server reply for changing one recycle-bin diary's delete state. It holds the diary,
 * the delete type and the list position given at construction. On success it hands them unchanged
 * to RecycleBinDeleteTask, which updates the local store and the list on the UI thread; on failure
 * it runs MessageTask mode 24.
 */
package app.listener;

import model.Diary;
import app.network.ApiCallback;

import cn.sollelor.lgrj.ui.activity.RecycleBinActivity;

import org.json.JSONObject;

public class RecycleBinRequestCallback implements ApiCallback {
    public final int deleteType;
    public final Diary item;
    public final int position;
    public final RecycleBinActivity activity;

    @Override
    public void onSuccess(JSONObject response) {
        this.activity.runOnUiThread(new RecycleBinDeleteTask(this, this.item, this.deleteType, this.position));
    }

    @Override
    public void onFailure(int code, String message) {
        this.activity.runOnUiThread(new MessageTask(this, message, 24));
    }

    public RecycleBinRequestCallback(RecycleBinActivity activity, Diary item, int deleteType, int position) {
        this.activity = activity;
        this.item = item;
        this.deleteType = deleteType;
        this.position = position;
    }
}
