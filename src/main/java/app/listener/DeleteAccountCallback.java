/*
 * Relays the outcome of the account-deletion request to the UI thread. Success posts UiUpdateTask
 * type 6 with the tip dialog. Failure posts DialogTask type 1 with the dialog and the server's
 * message.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.UserDeleteAccountConfirmActivity;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import app.network.ApiCallback;

import org.json.JSONObject;

public class DeleteAccountCallback implements ApiCallback {

    public final UserDeleteAccountConfirmActivity activity;
    public final TipDialog dialog;

    public DeleteAccountCallback(UserDeleteAccountConfirmActivity activity, TipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.runOnUiThread(new UiUpdateTask(this, dialog, 6));
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new DialogTask(this, dialog, message, 1));
    }
}
