/*
 * Applies the server's fingerprint-lock flag to the account settings on success. On failure it
 * passes the message to MessageTask type 28 on the UI thread.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.SettingsActivity;

import app.network.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintSettingCallback implements ApiCallback {
    public final SettingsActivity activity;

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // Any nonzero value counts as on, so 2 sets true just as 1 does. A missing or
            // non-integer field is only logged, and the setting keeps its previous value.
            if (json.getInt("lockFingerprint") == 0) {
                this.activity.accountSettings.setLockFingerprint(false);
            } else {
                this.activity.accountSettings.setLockFingerprint(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public FingerprintSettingCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        this.activity.runOnUiThread(new MessageTask(this, msg, 28));
    }
}
