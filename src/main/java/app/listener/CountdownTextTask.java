/*
 * Writes one tick of a send-code countdown onto a screen's label, as the fetch-code text followed
 * by the count in brackets. The mode tells which timer type holder is, and each type exposes a
 * different activity and view.
 */
package app.listener;

import cn.sollelor.lgrj.R;

public final class CountdownTextTask implements Runnable {
    public final int mode;
    public final int count;
    public final Object holder;

    public CountdownTextTask(Object holder, int count, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.count = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode and holder must match: mode 0 needs a LockPassForgetCountdownTimer, 1 a
        // LoginSmsCountdownTimer, 2 a CountdownTimer and any other mode a SmsCountdownRunnable, or
        // the cast throws ClassCastException.
        switch (this.mode) {
            case 0:
                LockPassForgetCountdownTimer lockPassTimer = (LockPassForgetCountdownTimer) this.holder;
                // With count 42 the label reads the fetch-code string followed by "(42)".
                lockPassTimer.activity.contactLink.setText(lockPassTimer.activity.getText(R.string.app_fetch_code_text) +
                        "(" + count + ")");
                return;
            case 1:
                LoginSmsCountdownTimer loginSmsTimer = (LoginSmsCountdownTimer) this.holder;
                loginSmsTimer.activity.sendCodeText.setText(loginSmsTimer.activity.getText(R.string.app_fetch_code_text) +
                        "(" + count + ")");
                return;
            case 2:
                CountdownTimer autSmsTimer = (CountdownTimer) this.holder;
                autSmsTimer.activity.sendCodeView.setText(autSmsTimer.activity.getText(R.string.app_fetch_code_text) +
                        "(" + count + ")");
                return;
            default:
                SmsCountdownRunnable smsCountdownRunnable = (SmsCountdownRunnable) this.holder;
                smsCountdownRunnable.activity.sendCodeView.setText(smsCountdownRunnable.activity.getText(R.string.app_fetch_code_text) + "(" + count + ")");
                return;
        }
    }
}
