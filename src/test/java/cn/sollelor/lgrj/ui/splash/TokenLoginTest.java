package cn.sollelor.lgrj.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.diary.data.UserSettings;
import app.util.Md5Util;
import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.ui.activity.LockPassActivity;
import cn.sollelor.lgrj.ui.activity.LoginActivity;
import cn.sollelor.lgrj.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import storage.LocalStorage;

/** A2: a stored login is checked at launch (loginToken.php) and the app goes on from there. */
public class TokenLoginTest extends AppTestCase {

    @Before
    public void termsAccepted() {
        new LocalStorage(app()).preferences.edit().putBoolean("agreeProtocol", true).commit();
    }

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aValidLoginOpensTheMainScreenWithTheUpdateTimes() throws Exception {
        signIn("13800000021", null);

        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getStringExtra("diaryUpdateTime").length() > 0);
        assertTrue(main.getStringExtra("categoryUpdateTime").length() > 0);
        assertTrue(server.log.stream().anyMatch(line -> line.contains("user/loginToken.php -> 0")));
    }

    @Test
    public void aLockPasswordSetOnTheAccountOpensTheLockScreen() throws Exception {
        signIn("13800000022", null);
        call("user/modifyInfo.php", "lockPass", Md5Util.md5Hex("2580"));

        Intent lock = launch();
        assertEquals(LockPassActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(0, lock.getIntExtra("mode", -1));
        assertTrue(lock.hasExtra("diaryUpdateTime") && lock.hasExtra("categoryUpdateTime"));
        assertEquals(Md5Util.md5Hex("2580"), new UserSettings(app(), 0).getLockPass());
    }

    @Test
    public void aLostLoginShowsTheMessageAndOpensTheLoginScreen() throws Exception {
        signIn("13800000023", null);
        new UserSettings(app(), 0).putValue("token", "expired");

        Intent login = launch();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
