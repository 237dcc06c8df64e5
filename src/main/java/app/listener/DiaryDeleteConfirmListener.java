/*
 * Deletes the diary shown by DiaryDetailActivity once the user confirms in a MessageDialog. The
 * dialog is dismissed and a delete request carrying the diary id is sent. Only when the server
 * succeeds is the local row marked deleted and the screen closed, returning the diary id and list
 * position as its result. A failure leaves everything unchanged and posts the server message to
 * the UI thread.
 */
package app.listener;

import android.content.Intent;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

import app.network.ApiCallback;
import app.network.ApiRequest;

import org.json.JSONObject;

public class DiaryDeleteConfirmListener implements MessageDialog.ConfirmListener {

    public final DiaryDetailActivity activity;

    public DiaryDeleteConfirmListener(DiaryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();

        ApiRequest request = new ApiRequest(activity, "https://app.diaryhost.example/lgrj/api/diary/delete.php");
        request.addParam("diary_id", activity.diary.id);
        request.addParam("delete_type", 1);
        request.send(new ApiCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The local flag is set only after the server accepts the delete, so a failed
                // request leaves the diary visible locally.
                activity.diaryDao.setDiaryDeleted(activity.diary.id, 1);
                Intent data = new Intent();
                data.putExtra("diaryId", activity.diary.id);
                data.putExtra("position", activity.position);
                activity.setResult(1001, data);
                activity.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                activity.runOnUiThread(new MessageTask(activity, errorMsg, 6));
            }

        });
    }

}
