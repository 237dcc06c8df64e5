/*
 * Walks the settings screen row by row: the pages its rows open, the stored preferences, the lock
 * password and fingerprint switches together with the server's copy, dark mode, the
 * personal-information page's query, and logout. Accounts come from signIn, or from a loginWX.php
 * answer saved with saveLoginInfo. serverUser reads the server's copy back by logging in with the
 * stored token. Child screens are built from the intents settings started, and their results are
 * fed back with receiveResult, in the order the app would deliver them. Account values are read
 * from UserSettings opened with 0, and preferences from UserSettings opened with 1.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.diary.data.DiaryDao;
import app.diary.image.DiaryEventHandler;
import app.diary.data.UserSettings;
import app.util.Md5Util;

import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;

import model.Diary;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTestCase {

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Clicks a view and takes the intent it started, which is null if nothing was started.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private UserSettings user() {
        return new UserSettings(app(), 0);
    }

    /** The account as the server holds it (a token login answers with the whole profile). */
    private JSONObject serverUser() throws Exception {
        // The stored token and uid make the server answer with the profile of the signed-in
        // account.
        return post("user/loginToken.php", "token", user().getValue("token", ""), "uid", user().getValue("uid", "")).getJSONObject("data");
    }

    /** D1, D8, D9, D10, D12: each row opens its own page. */
    @Test
    public void rowsOpenTheirPages() throws Exception {
        signIn("13800000001", null);
        SettingsActivity activity = open();
        assertEquals(UserInfoActivity.class.getName(), click(activity, R.id.setItemAccount).getComponent().getClassName());
        // The rating row opens the store's details page for the app's package.
        assertEquals("market://details?id=cn.sollelor.lgrj", click(activity, R.id.setItemComment).getDataString());
        Intent about = click(activity, R.id.setItemAbout);
        // The about page is built from its intent so its version and document texts can be
        // checked.
        SettingsAboutActivity aboutPage = Robolectric.buildActivity(SettingsAboutActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) aboutPage.findViewById(R.id.version_hint)).getText().toString());
        assertEquals("用户协议  |  隐私政策", ((TextView) aboutPage.findViewById(R.id.doc_view)).getText().toString());
        assertEquals("https://app.diaryhost.example/doc/lgrj/privacy.html", click(activity, R.id.setItemPrivacy).getStringExtra("url"));
        assertEquals("https://app.diaryhost.example/doc/lgrj/privacy_shared.html", click(activity, R.id.setItemPrivacyShared).getStringExtra("url"));
        Intent feedback = click(activity, R.id.setItemFeedback);
        assertEquals(WebActivity.class.getName(), feedback.getComponent().getClassName());
        // Both colours must be eight upper-case hex digits, so the check holds whatever the theme
        // colours are.
        assertTrue(feedback.getStringExtra("url").matches("https://www.diaryhost.example/b/feedback/\\?product=7&submit_bg=[0-9A-F]{8}&submit_color=[0-9A-F]{8}"));
    }

    /** D2, D3: the mood switches store their preference and answer 1006 to the main screen. */
    @Test
    public void moodSwitchesStoreTheirPreference() throws Exception {
        signIn("13800000001", null);
        SettingsActivity activity = open();
        View listRow = activity.findViewById(R.id.setItemMoodListShow);
        assertEquals(View.VISIBLE, listRow.getVisibility());
        activity.findViewById(R.id.settingItemMoodListShowSwitch).performClick();
        // Each switch writes its preference at once and sets result 1006 on the settings screen.
        assertFalse(new UserSettings(app(), 1).isMoodListShown());
        assertEquals(1006, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.settingItemMoodEnableSwitch).performClick();
        assertFalse(new UserSettings(app(), 1).isMoodEnabled());
        // Turning mood off hides the mood-list row.
        assertEquals(View.GONE, listRow.getVisibility());
    }

    /** D4: with no phone the switch asks to bind one first, then sets the lock password. */
    @Test
    public void lockPasswordIsSetAfterBindingAPhone() throws Exception {
        // An account from loginWX.php that has no phone yet, so the lock switch first asks for
        // one.
        new UserSettings(app(), 0).saveLoginInfo(post("user/loginWX.php", "wx_code", "wx-1").getJSONObject("data"));
        SettingsActivity activity = open();
        activity.findViewById(R.id.settingItemPassLockSwitch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_confirm).performClick();
        // Confirming the dialog starts the bind screen for a result.
        Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserBindPhoneActivity.class.getName(), bind.getComponent().getClassName());

        // The bind screen (D20) binds a number and answers RESULT_OK.
        post("user/getVerCode.php", "mobile", "13800000002");
        // The binding is done on the server and in settings directly, not through the bind
        // screen's views, before its OK result is delivered.
        call("user/bindMobile.php", "mobile", "13800000002", "verCode", server.lastCode("13800000002"));
        user().putValue("mobile", "13800000002");
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, null);

        Intent lockIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With a phone bound, the OK result makes settings start the lock screen with mode 1.
        assertEquals(1, lockIntent.getIntExtra("mode", 0));
        LockPassActivity lock = Robolectric.buildActivity(LockPassActivity.class, lockIntent).setup().get();
        EditText password = lock.findViewById(R.id.password);
        // The same password is entered twice, first as the entry and then as the confirmation.
        password.setText("1234");
        lock.findViewById(R.id.set_pass).performClick();
        password.setText("1234");
        lock.findViewById(R.id.set_pass).performClick();
        waitUntil(lock::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The MD5 hex of the password is stored both locally and on the server.
        assertEquals(Md5Util.md5Hex("1234"), user().getLockPass());
        assertEquals(Md5Util.md5Hex("1234"), serverUser().getString("lock_pass"));
        shadowOf(activity).receiveResult(lockIntent, Activity.RESULT_OK, null);
        // The lock screen's OK result leaves the switch checked.
        assertTrue(activity.lockSwitch.isChecked());
    }

    /** D4: the switch turns back off when no phone gets bound or the lock screen is left; the lock screen's own checks. */
    @Test
    public void lockSwitchTurnsBackOffWhenNothingIsSet() throws Exception {
        user().saveLoginInfo(post("user/loginWX.php", "wx_code", "wx-1").getJSONObject("data"));
        SettingsActivity activity = open();
        activity.lockSwitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        // Cancelling the bind dialog turns the switch back off.
        assertFalse(activity.lockSwitch.isChecked());

        // With a mobile stored, the switch goes straight to the lock screen, without the dialog.
        user().putValue("mobile", "13800000002");
        activity.lockSwitch.performClick();
        Intent lockIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        LockPassActivity lock = Robolectric.buildActivity(LockPassActivity.class, lockIntent).setup().get();
        EditText password = lock.findViewById(R.id.password);
        TextView hint = lock.findViewById(R.id.hint);
        password.setText("123");
        lock.findViewById(R.id.set_pass).performClick();
        // Three digits is below the minimum of four, so the hint shows the length error.
        assertEquals("密码长度不能小于4位", hint.getText().toString());
        password.setText("1234");
        lock.findViewById(R.id.set_pass).performClick();
        password.setText("4321");
        lock.findViewById(R.id.set_pass).performClick();
        // Two different entries show the mismatch error instead.
        assertEquals("两次输入的密码不一致", hint.getText().toString());

        shadowOf(activity).receiveResult(lockIntent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.lockSwitch.isChecked());
        // A cancelled lock screen unchecks the switch and leaves the lock password empty.
        assertEquals("", user().getLockPass());
    }

    /** D5: turning the lock off clears the lock password and fingerprint unlock, here and on the server. */
    @Test
    public void lockPasswordIsTurnedOff() throws Exception {
        signIn("13800000001", null);
        // Lock password and fingerprint are set on the server and on the device, so the switch
        // opens checked.
        call("user/modifyInfo.php", "lockPass", Md5Util.md5Hex("1234"));
        call("user/modifyInfo.php", "lockFingerprint", "1");
        user().putValue("lock_pass", Md5Util.md5Hex("1234"));
        user().setLockFingerprint(true);
        SettingsActivity activity = open();
        assertTrue(activity.lockSwitch.isChecked());

        activity.lockSwitch.performClick();
        // Turning the lock off finishes later, so the test waits for the local password to clear.
        waitUntil(() -> user().getLockPass().isEmpty());
        assertFalse(user().isLockFingerprint());
        JSONObject account = serverUser();
        assertEquals("", account.getString("lock_pass"));
        // The server's copy loses both the password and fingerprint unlock.
        assertFalse(account.getBoolean("lock_fingerprint"));
    }

    /** D6: fingerprint unlock needs an enrolled finger and a lock password; it is stored on the server. */
    @Test
    public void fingerprintUnlockIsTurnedOnAndOff() throws Exception {
        signIn("13800000001", null);
        SettingsActivity activity = open();
        // The fingerprint service's shadow controls whether hardware exists and how many fingers
        // are enrolled.
        ShadowFingerprintManager fingerprints = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        activity.fingerprintSwitch.performClick();
        // Hardware is present but no finger is enrolled, so a toast appears and the switch stays
        // off.
        assertEquals("请先在设备设置中启用指纹", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.fingerprintSwitch.isChecked());

        fingerprints.setDefaultFingerprints(1);
        activity.fingerprintSwitch.performClick();
        // A finger is enrolled but there is no lock password, so a different toast appears.
        assertEquals("请先开启密码锁", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.fingerprintSwitch.isChecked());
        call("user/modifyInfo.php", "lockPass", Md5Util.md5Hex("1234"));
        user().putValue("lock_pass", Md5Util.md5Hex("1234"));
        // With both in place, the tap turns fingerprint unlock on locally and on the server. The
        // next tap turns it off in both places.
        activity.fingerprintSwitch.performClick();
        waitUntil(() -> user().isLockFingerprint());
        assertTrue(serverUser().getBoolean("lock_fingerprint"));

        activity.fingerprintSwitch.performClick();
        waitUntil(() -> !user().isLockFingerprint());
        assertFalse(serverUser().getBoolean("lock_fingerprint"));
    }

    /** D7: the dark mode sheet stores the choice and applies it as the app does at start. */
    @Test
    public void darkModeIsChosen() throws Exception {
        signIn("13800000001", null);
        SettingsActivity activity = open();
        activity.findViewById(R.id.setItemDarkMode).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((LinearLayout) sheet.findViewById(R.id.item_list)).getChildAt(2).performClick();

        // The third sheet row stores 2 and sets the app's default night mode to YES; the sheet
        // closes.
        assertEquals("开启", ((TextView) activity.findViewById(R.id.setItemDarkModeValue)).getText().toString());
        assertEquals(2, new UserSettings(app(), 1).getDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertFalse(sheet.isShowing());
    }

    /** D11: the personal-information page gets the account, the device and the OAID in its query. */
    @Test
    public void personalInfoPageGetsTheCollectedData() throws Exception {
        signIn("13800000001", null);
        Diary diary = new Diary();
        diary.id = 1;
        diary.locCity = "合肥";
        diary.locPoiName = "天鹅湖";
        // A saved diary's city and place name supply the location parameter, joined with a middle
        // dot.
        new DiaryDao(app(), 0).saveDiary(diary);
        // Umeng hands the OAID to the listener the app registers at start (no OAID service here).
        new DiaryEventHandler(app()).onGetOaid("oaid-0001");
        SettingsActivity activity = open();
        String url = click(activity, R.id.setItemInfoCollect).getStringExtra("url");
        // The page is a local asset whose query begins with the nickname. Passing url as the
        // message prints it if the check fails.
        assertTrue(url, url.startsWith("file:///android_asset/html/personal_info_collection/index.html?nickname="));
        Uri uri = Uri.parse(url);
        assertEquals("13800000001", uri.getQueryParameter("phone"));
        assertEquals("oaid-0001", uri.getQueryParameter("oaid"));
        assertEquals("合肥·天鹅湖", uri.getQueryParameter("location"));
    }

    /** D13: logging out empties the database and returns to the login screen on a new task. */
    @Test
    public void logOutClearsTheAccount() throws Exception {
        signIn("13800000001", null);
        SettingsActivity activity = open();
        activity.findViewById(R.id.setItemLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出该账号的登录？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.button_confirm).performClick();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Exactly these two flags: the login screen opens in a new task and the old task is
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(user().isLogin());
        // Logging out leaves no login and an empty stored token.
        assertEquals("", user().getValue("token", ""));
    }
}
