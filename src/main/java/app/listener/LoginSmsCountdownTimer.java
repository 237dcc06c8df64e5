/*
 * Same once-a-second loop as the forget-password timer, applied to the SMS login's sendCodeText.
 * count keeps the elapsed ticks, each run before the 60th posts the seconds left, and the 60th run
 * neither shows a number nor reposts.
 */
package app.listener;

import android.os.Handler;

import app.util.ThemeUtils;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.LoginSmsActivity;

/**
 * The SMS login's 60 s resend countdown, like LockPassForgetCountdownTimer: reposts itself every
 * second, showing the seconds left on the send-code link (CountdownTextTask mode 1); on the 60th
 * tick it restores the link's text, colour and enabled state.
 */
public class LoginSmsCountdownTimer implements Runnable {
    public final Handler handler;
    public final LoginSmsActivity activity;
    public int count;

    @Override
    public void run() {
        ++count;
        int time = 60 - count;
        if (time <= 0) {
            activity.sendCodeText.setText(activity.getText(R.string.app_fetch_code_text));
            activity.sendCodeText.setTextColor(ThemeUtils.resolveColor(activity, android.R.attr.textColorLink));
            activity.sendCodeText.setEnabled(true);
        } else {
            // Example: the 5th run sets count to 5 and shows 55; the 60th restores the link
            // instead.
            activity.runOnUiThread(new CountdownTextTask(this, time, 1));
            handler.postDelayed(this, 1000L);
        }
    }

    public LoginSmsCountdownTimer(LoginSmsActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.count = 0;
    }
}
