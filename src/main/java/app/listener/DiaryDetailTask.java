/*
 * Runs delayed UI steps for the diary detail screen, chosen by mode. Mode 0 dismisses the dialog
 * and reloads the diary, mode 1 turns the dialog into a failure message and schedules mode 3, and
 * mode 2 or any other mode dismisses the dialog and finishes the activity.
 */
package app.listener;

import android.widget.TextView;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import cn.sollelor.lgrj.R;

public final class DiaryDetailTask implements Runnable {
    public final int mode;
    public final DiaryDetailActivity.RequestCallback host;
    public final TipDialog dialog;

    public DiaryDetailTask(DiaryDetailActivity.RequestCallback host, TipDialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                this.host.activity.loadDiary();
                return;
            case 1:
                // The text always goes into the message field, and into messageView only when that
                // view exists, since it may be null.
                this.dialog.setType(2);
                this.dialog.message = "获取失败！";
                TextView messageView = this.dialog.messageView;
                if (messageView != null) {
                    messageView.setText("获取失败！");
                }
                // Posting on the action bar view with a 1500 ms delay keeps the failure message
                // visible before the screen closes.
                this.host.activity.findViewById(R.id.action_bar)
                        .postDelayed(new DiaryDetailTask(this.host, this.dialog, 3), 1500L);
                return;
            case 2:
                this.dialog.dismiss();
                this.host.activity.finish();
                return;
            default:
                this.dialog.dismiss();
                this.host.activity.finish();
                return;
        }
    }
}
