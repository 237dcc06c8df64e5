package app.listener;

import cn.sollelor.lgrj.R;

/**
 * Sets a code button label to the fetch-code text plus the seconds left. For example, 42 appends
 * "(42)". The mode selects the holder's timer class.
 */
public final class CountdownTextTask implements Runnable {
    public final int mode;
    public final int count;
    public final Object holder;

    /**
     * The second argument is the count and the third is the mode.
     */
    public CountdownTextTask(Object holder, int count, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.count = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LockPassForgetCountdownTimer countdownTimer = (LockPassForgetCountdownTimer) this.holder;
                int i = this.count;
                // Mode 0 writes to contactLink instead of codeButton, matching
                // LockPassForgetCountdownTimer.
                countdownTimer.activity.contactLink.setText(countdownTimer.activity.getText(R.string.app_fetch_code_text) +
                        "(" + i + ")");
                return;
            case 1:
                LoginSmsCountdownTimer countdownTimer2 = (LoginSmsCountdownTimer) this.holder;
                int i2 = this.count;
                countdownTimer2.activity.sendCodeText.setText(countdownTimer2.activity.getText(R.string.app_fetch_code_text) +
                        "(" + i2 + ")");
                return;
            case 2:
                CountdownTimer countdownTimer3 = (CountdownTimer) this.holder;
                int i3 = this.count;
                countdownTimer3.activity.sendCodeView.setText(countdownTimer3.activity.getText(R.string.app_fetch_code_text) +
                        "(" + i3 + ")");
                return;
            default:
                SmsCountdownRunnable smsCountdownRunnable = (SmsCountdownRunnable) this.holder;
                int i4 = this.count;
                smsCountdownRunnable.activity.sendCodeView.setText(smsCountdownRunnable.activity.getText(R.string.app_fetch_code_text) + "(" + i4 + ")");
                return;
        }
    }
}
