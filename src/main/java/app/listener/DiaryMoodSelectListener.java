/*
 * Receives a mood choice from an ActionPopup, closes the popup, and writes the same position into
 * both the editor's mood field and its mood icon so the two stay in step.
 */
package app.listener;

import model.Diary;
import app.ui.popup.ActionPopup;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

public class DiaryMoodSelectListener implements ActionPopup.ActionHost {
    public final DiaryEditActivity activity;

    /**
     * The popup position is used directly as the mood value. Popup order must therefore match the
     * indices used by Diary.moodIcon.
     */
    public void onMoodSelected(ActionPopup popup, int position) {
        popup.dismiss();
        activity.mood = position;
        activity.moodIcon.setImageResource(Diary.moodIcon(position));
    }

    public DiaryMoodSelectListener(DiaryEditActivity diaryEditActivity) {
        activity = diaryEditActivity;
    }

}
