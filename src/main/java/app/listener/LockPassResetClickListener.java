/*
 * Sends one of two requests from the forget-password screen, chosen by the mode fixed when the
 * listener is built. The reply goes to LockPassForgetCallback or LockPassCodeCallback, each bound
 * to the same activity.
 */
package app.listener;

import android.view.View;

import app.network.ApiRequest;

import cn.sollelor.lgrj.ui.activity.LockPassForgetActivity;

/**
 * One listener for two buttons. Mode 0 submits the entered code to clear the lock password, and
 * any other mode requests a new code.
 */
public final class LockPassResetClickListener implements View.OnClickListener {
    public final int mode;
    public final LockPassForgetActivity activity;

    public LockPassResetClickListener(LockPassForgetActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LockPassForgetActivity activity = this.activity;
                ApiRequest apiRequest = new ApiRequest(activity, "https://service.example/lgrj/api/user/modifyInfo.php");
                apiRequest.addParam("forgetLockPass", Boolean.TRUE);
                // The entered code is sent as typed; nothing checks its length or format before
                // the request.
                apiRequest.addParam("verCode", activity.codeInput.getText());
                apiRequest.send(new LockPassForgetCallback(activity));
                return;
            default:
                // Blocks repeat requests. LockPassForgetCountdownTimer enables the link again when
                // its countdown runs out.
                this.activity.contactLink.setEnabled(false);
                new ApiRequest(this.activity, "https://service.example/lgrj/api/user/getVerCode2.php")
                        .send(new LockPassCodeCallback(this.activity));
                return;
        }
    }
}
