/*
 * Serves both buttons of the terms dialog with one click handler chosen by type; either way the
 * dialog is dismissed before anything else happens.
 */
package splash;

import android.app.AlertDialog;
import android.view.View;

import cn.sollelor.lgrj.ui.splash.SplashActivity;

/**
 * The terms dialog's buttons: 0 refuses and closes the app; 1 agrees, which is stored, starts the
 * SDKs and opens the login screen.
 */
public class AgreementClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final AlertDialog dialog;
    public final int type;

    public AgreementClickListener(SplashActivity activity, AlertDialog dialog, int type) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Any type other than 0 counts as agreement.
        if (type == 0) {
            activity.finish();
            return;
        }
        // commit writes synchronously, so the flag is saved before the SDKs start and the login
        // screen opens.
        activity.preferences.preferences.edit().putBoolean("agreeProtocol", true).commit();
        activity.app.initThirdPartySdks();
        activity.goToLogin();
    }
}
