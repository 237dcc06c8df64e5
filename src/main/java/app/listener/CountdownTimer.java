/*
 * Counts down a 60-second wait on the SMS verification screen, posting itself on the handler again
 * once per second until the send-code button is restored.
 */
package app.listener;

import android.os.Handler;

import app.util.ThemeUtils;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.UserAutSmsActivity;

public class CountdownTimer implements Runnable {
    public final UserAutSmsActivity activity;
    public final Handler handler;
    public int elapsedSeconds;

    @Override
    public void run() {
        // Because of the pre-increment, the first run shows 59 and the sixtieth run reaches 0. The
        // constructor starts the count at zero.
        int remainingTime = 60 - ++elapsedSeconds;

        if (remainingTime <= 0) {
            // At zero the button's text, link color and enabled state are restored and nothing
            // more is posted, so the loop stops.
            activity.sendCodeView.setText(activity.getText(R.string.send_code));
            activity.sendCodeView.setTextColor(ThemeUtils.resolveColor(activity, android.R.attr.textColorLink));
            activity.sendCodeView.setEnabled(true);
        } else {
            // The label update goes through CountdownTextTask type 2 on the UI thread, then the
            // next tick is posted 1000 ms later.
            activity.runOnUiThread(new CountdownTextTask(this, remainingTime, 2));
            handler.postDelayed(this, 1000L);
        }

    }

    public CountdownTimer(UserAutSmsActivity userAutSmsActivity, Handler handler) {
        activity = userAutSmsActivity;
        this.handler = handler;
        elapsedSeconds = 0;
    }


}
