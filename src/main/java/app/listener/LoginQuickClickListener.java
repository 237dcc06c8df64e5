/*
 * Serves two clicks on the quick-login screen. Mode 0 opens SMS login, and every other value,
 * including negative ones, flips the privacy agreement checkbox to the opposite of its current
 * state.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.LoginQuickActivity;
import cn.sollelor.lgrj.ui.activity.LoginSmsActivity;

public final class LoginQuickClickListener implements View.OnClickListener {
    public final int mode;

    public final LoginQuickActivity activity;

    public LoginQuickClickListener(LoginQuickActivity loginQuickActivity, int mode) {
        this.mode = mode;
        activity = loginQuickActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {

            case 0:
                activity.startActivity(new Intent(activity, LoginSmsActivity.class));
                return;
            default:
                activity.privacyCheckBox.setChecked(!activity.privacyCheckBox.isChecked());
        }
    }

}
