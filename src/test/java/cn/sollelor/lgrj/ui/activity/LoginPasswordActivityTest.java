/*
 * Tests phone-and-password login. typeIn opens the screen, fills both fields and clicks login,
 * after which a tip dialog shows progress. On success MainActivity opens and the user is stored; a
 * wrong password shows its message on the dialog; badly formed input is refused before any request
 * is sent.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.diary.data.UserSettings;
import cn.sollelor.lgrj.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A9: phone + password. */
public class LoginPasswordActivityTest extends AppTestCase {

    private LoginPasswordActivity typeIn(String mobile, String password) {
        LoginPasswordActivity activity = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        activity.accountInput.setText(mobile);
        activity.passwordInput.setText(password);
        // The button is enabled for every input these tests type, malformed ones included, so the
        // refusals happen on click.
        assertTrue(activity.loginButton.isEnabled());
        activity.loginButton.performClick();
        return activity;
    }

    @Test
    public void thePasswordSignsInAndOpensTheMainScreen() throws Exception {
        signIn("13800000011", "secret-11");
        // clearAll drops the local session left by signIn, so the account exists on the server but
        // the app starts signed out.
        new UserSettings(app(), 0).clearAll();

        LoginPasswordActivity activity = typeIn("13800000011", "secret-11");
        // The progress message shows at once, before the request returns.
        assertEquals("登录中...", activity.tipDialog.messageView.getText().toString());

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasExtra("diaryUpdateTime") && main.hasExtra("categoryUpdateTime"));
        // The dialog is dismissed once MainActivity has been started.
        assertFalse(activity.tipDialog.isShowing());
        UserSettings user = new UserSettings(app(), 0);
        assertTrue(user.isLogin());
        assertEquals("13800000011", user.getMobile());
    }

    @Test
    public void aWrongPasswordGetsTheMessageOnTheTip() throws Exception {
        signIn("13800000012", "secret-12");
        new UserSettings(app(), 0).clearAll();

        LoginPasswordActivity activity = typeIn("13800000012", "secret-13");
        waitUntil(() -> "密码错误".equals(activity.tipDialog.messageView.getText().toString()));
        // The dialog takes type 2 for this failure, then dismisses itself without starting
        // anything or storing a login.
        assertEquals(2, activity.tipDialog.type);
        waitUntil(() -> !activity.tipDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new UserSettings(app(), 0).isLogin());
    }

    @Test
    public void aBadNumberOrPasswordFormatIsRefusedBeforeAnyRequest() {
        // A seven-digit number fails the mobile-number check.
        LoginPasswordActivity activity = typeIn("1380000", "secret-14");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        activity.accountInput.setText("13800000014");
        // A password containing a space is refused with the same message as a wrong password.
        activity.passwordInput.setText("abc 12");
        activity.loginButton.performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The server log confirms that neither refusal sent a login request, and no dialog was
        // shown.
        assertTrue(server.log.stream().noneMatch(line -> line.contains("loginPassword.php")));
    }
}
