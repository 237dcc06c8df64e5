/*
 * Covers the SMS login screen. sendCode builds the screen, types a number, taps the send link and
 * waits for the success toast, and both tests continue from that state. One test lets the resend
 * countdown run out, types the code the server last issued for the number, and checks the
 * signed-in account and the main screen. The other types a code that cannot match, then checks the
 * input checks on an empty number and on a short number.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.diary.data.UserSettings;
import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A8: phone + SMS code. */
public class LoginSmsActivityTest extends AppTestCase {

    private LoginSmsActivity sendCode(String mobile) {
        LoginSmsActivity activity = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        activity.phoneInput.setText(mobile);
        activity.sendCodeText.performClick();
        // The link is disabled at once on the tap, before the server has answered.
        assertFalse(activity.sendCodeText.isEnabled());
        // Waiting for the success toast means callers always start with a code already issued on
        // the server.
        waitUntil(() -> activity.getString(R.string.sms_ok).equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    @Test
    public void theSmsCodeSignsThePhoneInAndOpensTheMainScreen() {
        LoginSmsActivity activity = sendCode("13800000001");
        // Text containing 59 shows the countdown has begun ticking.
        waitUntil(() -> activity.sendCodeText.getText().toString().contains("59"));
        // After the 60 s countdown another code may be asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Idling the main looper through 60 seconds of fake time runs every pending tick, so the
        // link is enabled again with its original text.
        assertTrue(activity.sendCodeText.isEnabled());
        assertEquals(activity.getString(R.string.app_fetch_code_text), activity.sendCodeText.getText().toString());

        // The server keeps the last code per number. Typing it is enough to enable the submit
        // button.
        activity.codeInput.setText(server.lastCode("13800000001"));
        assertTrue(activity.submitButton.isEnabled());
        activity.submitButton.performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasExtra("diaryUpdateTime") && main.hasExtra("categoryUpdateTime"));
        UserSettings user = new UserSettings(app(), 0);
        assertTrue(user.isLogin());
        // The stored mobile is the number the code was sent to.
        assertEquals("13800000001", user.getMobile());
    }

    @Test
    public void aWrongCodeOrABadNumberGetsItsMessage() {
        LoginSmsActivity activity = sendCode("13800000002");
        String code = server.lastCode("13800000002");
        // Chooses a six-digit code that is sure to differ from the issued one: 000000, or 111111
        // when the issued code happens to be 000000.
        activity.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        activity.submitButton.performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code starts no screen and stores no login.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new UserSettings(app(), 0).isLogin());

        // A fresh screen has an empty number field. The first tap gets the enter-a-number toast,
        // and the seven-digit number gets the format-error toast.
        LoginSmsActivity other = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        other.sendCodeText.performClick();
        assertEquals(other.getString(R.string.input_mobile_phone), ShadowToast.getTextOfLatestToast());
        other.phoneInput.setText("1380000");
        other.sendCodeText.performClick();
        assertEquals(other.getString(R.string.mobile_phone_format_error), ShadowToast.getTextOfLatestToast());
        // After failed validation the link stays enabled, unlike after the successful send in
        // sendCode.
        assertTrue(other.sendCodeText.isEnabled());
    }
}
