/*
 * Drives one-key login from start to finish. With its agreement box ticked, the login screen
 * starts the quick-login screen. That screen shows the masked number and refuses to log in until
 * its own terms are ticked. Then it shows a waiting dialog and, once the server answers, starts
 * the main screen and leaves the account signed in. Each screen is built from the intent the
 * previous one started, so extras pass along as they would in the app.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.diary.data.UserSettings;
import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A7: one-key login through the GY SDK (its stand-in answers for one SIM). */
public class LoginQuickActivityTest extends AppTestCase {

    @Test
    public void oneKeyLoginSignsTheSimInAndOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement box is ticked before the phone row is tapped, as a user would do it.
        login.<TextView>findViewById(R.id.agree_checkbox).performClick();
        login.findViewById(R.id.login_phone).performClick();
        Intent quick = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginQuickActivity.class.getName(), quick.getComponent().getClassName());

        // Built from the intent the login screen started, so whatever extras it put there reach
        // the quick screen.
        LoginQuickActivity activity = Robolectric.buildActivity(LoginQuickActivity.class, quick).setup().get();
        assertEquals("138****0001", activity.<TextView>findViewById(R.id.number).getText().toString());

        // The carrier's terms are not ticked yet: no login.
        activity.findViewById(R.id.login).performClick();
        assertEquals("请阅读并勾选协议", ShadowToast.getTextOfLatestToast());
        // No waiting dialog was shown, so the refused tap never started a login.
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping the terms text ticks them, so the second login tap gets past the check and opens
        // the waiting dialog.
        activity.privacyText.performClick();
        activity.findViewById(R.id.login).performClick();
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录中...", tip.messageView.getText().toString());

        // Login finishes after the click returns, so the test polls. Peek leaves the intent queued
        // for the get that follows.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasExtra("diaryUpdateTime") && main.hasExtra("categoryUpdateTime"));
        UserSettings user = new UserSettings(app(), 0);
        assertTrue(user.isLogin());
        // The server's request log shows the quick-login call answered with 0.
        assertTrue(server.log.stream().anyMatch(line -> line.contains("user/loginQuick.php -> 0")));
    }
}
