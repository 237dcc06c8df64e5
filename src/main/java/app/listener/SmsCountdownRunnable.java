/*
 * Runs the resend countdown on the bind-phone screen. Each run adds one to elapsedSeconds and
 * posts the remaining seconds to the UI thread as a CountdownTextTask with mode 3. It then
 * reschedules itself on the handler one second later. When nothing remains, it restores the
 * send-code view's text and link color and enables the view again.
 */
package app.listener;

import android.os.Handler;

import app.util.ThemeUtils;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.UserBindPhoneActivity;

public class SmsCountdownRunnable implements Runnable{

    public final UserBindPhoneActivity activity;
    public final Handler handler;

    /**
     * Counts seconds already elapsed and starts at 0.
     */
    public int elapsedSeconds;        // 已经过的秒数

    /**
     * 构造函数
     * @param handler Handler对象，用于延迟执行
     */
    public SmsCountdownRunnable(UserBindPhoneActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.elapsedSeconds = 0;
    }

    @Override
    public void run(){

        // 60秒倒计时
        int count = 60 - ++this.elapsedSeconds;

        // The first run gives 60 - 1 = 59, and the 60th run gives 0 and stops, so the view is
        // re-enabled about 59 seconds after the first run.
        if (count <= 0) {

            this.activity.sendCodeView.setText(this.activity.getText(R.string.str_get_code));
            this.activity.sendCodeView.setTextColor(ThemeUtils.resolveColor(this.activity, android.R.attr.textColorLink));
            this.activity.sendCodeView.setEnabled(true);

        } else {

            Runnable uiTask = new CountdownTextTask(this, count, 3);
            activity.runOnUiThread(uiTask);

            // 1秒倒计时
            handler.postDelayed(this, 1000);
        }
    }
}
