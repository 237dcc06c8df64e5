/*
 * Tests the password screen reached from the profile's password row. open starts it through that
 * row, and submit fills the old field and both new fields and taps the button. Without a stored
 * password the old field is hidden and a first password is set. After that the old field shows and
 * must hold the current password, and the server then accepts a sign-in with the new one. The
 * second test walks the local checks in order before a wrong old password goes to the server.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import app.diary.data.UserSettings;
import app.util.AppUtils;

import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserChangePasswordActivityTest extends AppTestCase {

    private UserChangePasswordActivity open() {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.setItemModifyPassword).performClick();
        return Robolectric.buildActivity(UserChangePasswordActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills the old-password field even when it is hidden; callers pass "" where there is no
     * password yet.
     */
    private static void submit(UserChangePasswordActivity screen, String old, String first, String second) {
        ((EditText) screen.findViewById(R.id.old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_1)).setText(first);
        ((EditText) screen.findViewById(R.id.new_password_2)).setText(second);
        screen.findViewById(R.id.button).performClick();
    }

    /** D24: a password is set, then changed with the old one; the server signs in with the new one. */
    @Test
    public void passwordIsSetThenChanged() throws Exception {
        signIn("13800000001", null);
        UserChangePasswordActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.old_password).getVisibility());
        submit(screen, "", "first-pass", "first-pass");
        waitUntil(screen::isFinishing);
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
        // hasPassword now holds locally, which is why the next open shows the old-password field.
        assertTrue(new UserSettings(app(), 0).hasPassword());

        UserChangePasswordActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.old_password).getVisibility());
        submit(again, "first-pass", "second-pass", "second-pass");
        waitUntil(again::isFinishing);
        // The server takes the password as AppUtils.computeSign of the plain text; code 0 is the
        // success this test expects.
        assertEquals(0, post("user/loginPassword.php", "mobile", "13800000001", "password", AppUtils.computeSign("second-pass")).getInt("code"));
    }

    /** D24: the app's own checks (a password shorter than 6, a repeat that differs) and a wrong old password. */
    @Test
    public void badPasswordsAreRefused() throws Exception {
        signIn("13800000001", "first-pass");
        UserChangePasswordActivity screen = open();
        // Each local check answers with a toast at once, with no request: old password missing, a
        // new one of 5 characters (below the minimum of 6), then repeats differing by one
        // character.
        submit(screen, "", "second-pass", "second-pass");
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
        submit(screen, "first-pass", "12345", "12345");
        assertEquals("请输入6-20位字母、数字和符号", ShadowToast.getTextOfLatestToast());
        submit(screen, "first-pass", "second-pass", "second-pas");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        submit(screen, "wrong-pass", "second-pass", "second-pass");
        // A wrong old password is only caught by the server: submit is disabled while the request
        // runs, enabled again after the refusal, and the screen stays open.
        assertFalse(screen.submitButton.isEnabled());
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.submitButton.isEnabled());
        assertFalse(screen.isFinishing());
    }
}
