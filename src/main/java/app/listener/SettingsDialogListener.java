/*
 * Confirm handler for two settings dialogs, picked by type. Type 0 closes the dialog and turns the
 * lock switch off. Any other type signs the user out: it clears the account settings, revokes
 * Weibo authorization and opens the login screen.
 */
package app.listener;

import android.content.Intent;

import cn.sollelor.lgrj.ui.activity.LoginActivity;
import cn.sollelor.lgrj.ui.activity.SettingsActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

import java.util.Objects;

import auth.social.WeiboLogin;

public final class SettingsDialogListener implements MessageDialog.ConfirmListener {
    public final int type;
    public final SettingsActivity activity;

    public SettingsDialogListener(SettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(MessageDialog messageDialog) {
        switch (this.type) {
            case 0:
                Objects.requireNonNull(activity);
                messageDialog.dismiss();
                activity.lockSwitch.setChecked(false);
                return;
            default:
                Objects.requireNonNull(activity);
                messageDialog.dismiss();
                // Local account data is cleared before the Weibo revoke, and both steps finish
                // before the login screen is started.
                activity.accountSettings.clearAll();
                new WeiboLogin(activity).revokeAuth();
                Intent intent = new Intent(activity, LoginActivity.class);
                // new task, clearing the existing back stack
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // With the flags set above, the settings screen and everything beneath it are
                // dropped, so Back cannot return to the signed-out session.
                activity.startActivity(intent);
                return;
        }
    }
}
