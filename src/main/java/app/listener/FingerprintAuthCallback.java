/*
 * Connects fingerprint authentication to the lock screen. Only a successful match acts, by calling
 * navigateToMain on the LockPassActivity. Errors, help prompts and failed matches go only to the
 * base class, so the lock screen stays open.
 */
package app.listener;

import android.hardware.fingerprint.FingerprintManager;

import cn.sollelor.lgrj.ui.activity.LockPassActivity;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    public final LockPassActivity activity;

    public FingerprintAuthCallback(LockPassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Navigation happens after the base class has seen the result.
        activity.navigateToMain();
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
    }
}
