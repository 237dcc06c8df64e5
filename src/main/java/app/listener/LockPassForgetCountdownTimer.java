/*
 * Runs the one-minute wait before the forget-password screen's code link works again. The handler
 * runs this every second, the count field carries the elapsed ticks between runs, and
 * CountdownTextTask mode 0 shows each second left.
 */
package app.listener;

import android.os.Handler;

import app.util.ThemeUtils;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.LockPassForgetActivity;

/**
 * Reposts itself every second. count starts at 0, so the first tick shows 59 and the 59th shows 1.
 * On the 60th tick it restores the link's text, colour and enabled state.
 */
public class LockPassForgetCountdownTimer implements Runnable {
    public final Handler handler;
    public final LockPassForgetActivity activity;
    public int count;

    @Override
    public void run() {
        ++count;
        int time = 60 - count;
        // At zero nothing is reposted, so the loop stops by itself. count only grows, so running
        // it again needs a new timer or count set back to 0.
        if (time <= 0) {
            activity.contactLink.setText(activity.getText(R.string.app_fetch_code_text));
            activity.contactLink.setTextColor(ThemeUtils.resolveColor(activity, android.R.attr.textColorLink));
            activity.contactLink.setEnabled(true);
        } else {
            activity.runOnUiThread(new CountdownTextTask(this, time, 0));
            handler.postDelayed(this, 1000L);
        }
    }

    public LockPassForgetCountdownTimer(LockPassForgetActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.count = 0;
    }
}
