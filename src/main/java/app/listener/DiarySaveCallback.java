/*
 * Handles the server reply to a diary upload. On success it builds a Diary from the activity's
 * current fields, adds the server's id and modified time, saves it through the activity's DAO,
 * shows a success tip, and 1.5 seconds later runs MessageTask type 7 with that diary. A failure
 * reply or a malformed reply updates the tip through TipDialogTask or MessageTask, and the dialog
 * is dismissed 1.5 seconds later.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

import model.Diary;
import app.network.ApiCallback;
import common.DateFormatUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DiarySaveCallback implements ApiCallback {
    public final DiaryEditActivity activity;
    public final String timeText;

    @Override
    public void onFailure(final int code, final String msg) {
        activity.runOnUiThread(new MessageTask(this, msg, 8));
        // postDelayed on the button runs the dismiss on the UI thread 1500 ms after the message
        // task is queued.
        activity.finishButton.postDelayed(new TipDialogTask(this, 3), 1500);
    }

    @Override
    public void onSuccess(final JSONObject json) {
        final Diary data = new Diary();
        try {
            // If the reply lacks diary, diary_id or modified, control jumps to the catch block and
            // nothing is saved.
            JSONObject info = json.getJSONObject("diary");
            data.id = info.getLong("diary_id");
            data.categoryId = activity.categoryId;
            // The date is taken from the uploaded day string, not from the activity's calendar, so
            // the local diary matches what the server received.
            long dateMillis = DateFormatUtil.parseDate(timeText);
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(dateMillis);
            data.date = date;
            data.updateDateFields();
            data.mood = activity.mood;
            data.title = activity.titleEdit.getText().toString();
            data.desc = activity.editor.getContentDesc();
            data.content = activity.editor.getContentHtml();
            data.setImage(activity.imageUrls);
            data.bg = (String) activity.coverImage.getTag();
            data.locCity = activity.city;
            data.locPoiName = activity.poiName;
            data.locPoiId = activity.poiId;
            long modifiedMillis = DateFormatUtil.parseDate(info.getString("modified"));
            Calendar modified = Calendar.getInstance();
            modified.setTimeInMillis(modifiedMillis);
            data.modified = modified;
            data.delete = 0;
            // saveDiary is reached only after every JSON read has succeeded.
            activity.diaryDao.saveDiary(data);
        } catch (JSONException e) {
            e.printStackTrace();
            // Type 0 turns the dialog into the save-failed state, and type 1 dismisses it 1500 ms
            // later.
            activity.runOnUiThread(new TipDialogTask(this, 0));
            activity.finishButton.postDelayed(new TipDialogTask(this, 1), 1500);
            return;
        }
        activity.runOnUiThread(new TipDialogTask(this, 2));
        // The follow-up task receives the saved Diary and is posted on scrollView, 1500 ms after
        // the success tip.
        activity.scrollView.postDelayed(new MessageTask(this, data, 7), 1500);
    }

    public DiarySaveCallback(DiaryEditActivity activity, String timeText) {
        this.activity = activity;
        this.timeText = timeText;
    }
}
