package cn.sollelor.lgrj.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import storage.LocalStorage;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstRunAsksForTheTermsAndAgreeingOpensTheLogin() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.getWindow().findViewById(R.id.dialog_privacy_content);
        assertTrue(content.getText().toString().contains("《用户协议》和《隐私政策》"));

        dialog.getWindow().findViewById(R.id.dialog_privacy_agree).performClick();

        assertTrue(new LocalStorage(app()).preferences.getBoolean("agreeProtocol", false));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        // A later start skips the dialog and goes straight on.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheTermsClosesTheApp() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_privacy_cancel).performClick();

        assertTrue(controller.get().isFinishing());
        assertFalse(new LocalStorage(app()).preferences.getBoolean("agreeProtocol", false));
    }
}
