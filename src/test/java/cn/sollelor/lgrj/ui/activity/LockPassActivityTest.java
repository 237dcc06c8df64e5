/*
 * Tests the lock screen in mode 0 and the forgotten-password screen. lockedUser stores the same
 * MD5 hash of the lock password on the server and in the local UserSettings, and openLock starts
 * the lock screen with two fixed update times. assertOpensMain checks that unlocking starts
 * MainActivity with those times passed through unchanged and finishes the lock screen. The
 * forgotten-password flow requests an SMS code, types back the last code the server sent to that
 * number, and checks that the lock is cleared both locally and on the server.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.diary.data.UserSettings;
import app.util.Md5Util;
import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** A3-A5: the lock screen at launch (mode 0): password, fingerprint, and a forgotten password. */
public class LockPassActivityTest extends AppTestCase {

    /** A signed-in user whose account has the lock password 2580. */
    private void lockedUser(String mobile) throws Exception {
        signIn(mobile, null);
        // The server copy is what the forgotten-password test later reads back through a token
        // login; the local copy is what getLockPass returns.
        call("user/modifyInfo.php", "lockPass", Md5Util.md5Hex("2580"));
        new UserSettings(app(), 0).putValue("lock_pass", Md5Util.md5Hex("2580"));
    }

    private LockPassActivity openLock() {
        Intent intent = new Intent(app(), LockPassActivity.class).putExtra("mode", 0)
                .putExtra("diaryUpdateTime", "2024-01-02 03:04:05").putExtra("categoryUpdateTime", "2024-01-02 03:04:06");
        return Robolectric.buildActivity(LockPassActivity.class, intent).setup().get();
    }

    private static void assertOpensMain(LockPassActivity lock) {
        Intent main = shadowOf(lock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2024-01-02 03:04:05", main.getStringExtra("diaryUpdateTime"));
        assertEquals("2024-01-02 03:04:06", main.getStringExtra("categoryUpdateTime"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theLockPasswordUnlocks() throws Exception {
        lockedUser("13800000031");
        LockPassActivity lock = openLock();
        assertEquals("密码锁", lock.titleBar.titleView.getText().toString());

        // A wrong password starts nothing, and typing the right four digits opens the main screen
        // with no button press.
        lock.passwordInput.setText("2581");
        assertNull(shadowOf(lock).getNextStartedActivity());
        lock.passwordInput.setText("2580");
        assertOpensMain(lock);
    }

    @Test
    public void anEnrolledFingerprintUnlocks() throws Exception {
        lockedUser("13800000032");
        // The setting is turned on, and the shadow reports hardware and one enrolled fingerprint,
        // all before the lock screen opens, so it can begin authenticating at start.
        new UserSettings(app(), 0).setLockFingerprint(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app().getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        LockPassActivity lock = openLock();
        // Nothing starts until the shadow reports a successful authentication.
        assertNull(shadowOf(lock).getNextStartedActivity());
        fingerprints.authenticationSucceeds();
        assertOpensMain(lock);
    }

    @Test
    public void aForgottenLockPasswordIsClearedWithAnSmsCode() throws Exception {
        lockedUser("13800000033");
        LockPassActivity lock = openLock();
        lock.findViewById(R.id.forget_password).performClick();
        Intent forgetIntent = shadowOf(lock).getNextStartedActivity();
        assertEquals(LockPassForgetActivity.class.getName(), forgetIntent.getComponent().getClassName());

        LockPassForgetActivity forget = Robolectric.buildActivity(LockPassForgetActivity.class, forgetIntent).setup().get();
        // Next stays disabled until a code is typed. Tapping the contact link disables the link
        // while the code request is out.
        assertFalse(forget.nextButton.isEnabled());
        forget.contactLink.performClick();
        assertFalse(forget.contactLink.isEnabled());
        waitUntil(() -> forget.getString(R.string.sms_ok).equals(ShadowToast.getTextOfLatestToast()));
        // Typing the code the server last sent to this number enables Next.
        forget.codeInput.setText(server.lastCode("13800000033"));
        assertTrue(forget.nextButton.isEnabled());
        forget.nextButton.performClick();

        waitUntil(forget::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        UserSettings user = new UserSettings(app(), 0);
        assertEquals("", user.getLockPass());
        assertFalse(user.isLockFingerprint());
        // A token login with the stored token and uid shows that the server's lock_pass was
        // emptied as well.
        assertEquals("", post("user/loginToken.php", "token", user.getValue("token", ""), "uid", user.getValue("uid", ""))
                .getJSONObject("data").getString("lock_pass"));

        // The lock screen started the forget screen for a result; handing it RESULT_OK takes the
        // user straight to MainActivity.
        shadowOf(lock).receiveResult(forgetIntent, Activity.RESULT_OK, null);
        assertOpensMain(lock);
    }

    @Test
    public void aWrongCodeLeavesTheLockSet() throws Exception {
        lockedUser("13800000034");
        LockPassForgetActivity forget = Robolectric.buildActivity(LockPassForgetActivity.class).setup().get();
        // A code the server never sent is rejected with a toast; the screen stays open and the
        // local lock hash is untouched.
        forget.codeInput.setText("12345");
        forget.nextButton.performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        assertEquals(Md5Util.md5Hex("2580"), new UserSettings(app(), 0).getLockPass());
    }

    @Test
    public void anAccountWithoutAPhoneGetsNoCode() throws Exception {
        // A QQ login gives an account with no mobile number. Its login data is saved locally so
        // the forget screen works with that account.
        JSONObject login = post("user/loginQQ.php", "openid", "QQ-OPENID-35", "accessToken", "qq-token-35", "nickname", "qq35");
        new UserSettings(app(), 0).saveLoginInfo(login.getJSONObject("data"));
        LockPassForgetActivity forget = Robolectric.buildActivity(LockPassForgetActivity.class).setup().get();
        forget.contactLink.performClick();
        waitUntil(() -> "请先绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        // The link is enabled again after the refusal, so the user can retry once a number is
        // bound.
        assertTrue(forget.contactLink.isEnabled());
    }
}
