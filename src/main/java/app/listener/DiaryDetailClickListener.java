/*
 * One click listener serves the diary detail screen's buttons, told apart by action. Action 0
 * opens DiaryEditActivity for the diary currently shown. Any other value shows a SharePopup whose
 * choices go to DiaryDetailMenuListener.
 */
package app.listener;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

import cn.sollelor.lgrj.R;

import ui.popup.SharePopup;

public final class DiaryDetailClickListener implements View.OnClickListener {
    public final int action;
    public final DiaryDetailActivity activity;

    public DiaryDetailClickListener(DiaryDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                DiaryDetailActivity host = activity;
                Intent intent = new Intent(host, DiaryEditActivity.class);
                // The edit screen receives only the diary id under "diaryId", not the diary
                // object.
                intent.putExtra("diaryId", host.diary.id);
                // Started for result with request code 1, so the edit screen's outcome returns to
                // this detail activity.
                host.startActivityForResult(intent, 1);
                break;
            }
            default: {
                DiaryDetailActivity host = activity;
                SharePopup popup = new SharePopup(host, new DiaryDetailMenuListener(host));
                // The popup is anchored to the action bar view and placed at the bottom centre of
                // the window with no x or y offset.
                popup.showAtLocation((View) host.findViewById(R.id.action_bar),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
                break;
            }
        }
    }
}
