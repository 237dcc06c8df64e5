/*
 * Tests binding and changing the account's phone number against the test server. phoneSheet opens
 * the profile's phone sheet, checks its single item and returns the intent that item starts. bind
 * types a number, waits for the server to issue a code, types that code and submits. A first bind
 * goes straight to the bind screen. A change first passes the SMS check screen, whose next intent
 * carries "autCode" into the bind screen. The last test covers the screens' own input checks and a
 * code the server refuses.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.diary.data.UserSettings;

import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserBindPhoneActivityTest extends AppTestCase {

    private UserSettings user() {
        return new UserSettings(app(), 0);
    }

    private JSONObject serverUser() throws Exception {
        // Fetches the account from the server by the stored token and uid, so assertions compare
        // with what the server holds, not only the app's local copy.
        return post("user/loginToken.php", "token", user().getValue("token", ""), "uid", user().getValue("uid", "")).getJSONObject("data");
    }

    /** Opens the profile's phone sheet and taps its one item. */
    private Intent phoneSheet(String item) {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.setItemPhone).performClick();
        // The sheet lists its items as children of item_list; child 0 is the only one, and its
        // text shows whether the account is in the bind or the change flow.
        TextView only = (TextView) ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.item_list)).getChildAt(0);
        assertEquals(item, only.getText().toString());
        only.performClick();
        // Returns the intent the tapped item started, taken off the profile shadow's queue.
        return shadowOf(profile).getNextStartedActivity();
    }

    /** Types the number, has a code sent to it, types the code and binds. */
    private UserBindPhoneActivity bind(Intent intent, String mobile) {
        UserBindPhoneActivity screen = Robolectric.buildActivity(UserBindPhoneActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.cell_phone)).setText(mobile);
        screen.findViewById(R.id.send_code).performClick();
        // All three must hold before typing: the server has a code for this number, the send
        // button has turned disabled, and a toast has shown. Typing earlier could set a null code.
        waitUntil(() -> server.lastCode(mobile) != null && !screen.sendCodeView.isEnabled() && ShadowToast.getLatestToast() != null);
        ((EditText) screen.findViewById(R.id.aut_code)).setText(server.lastCode(mobile));
        screen.findViewById(R.id.button).performClick();
        // The screen finishes once the bind is done; callers then read its result code and the
        // stored mobile.
        waitUntil(screen::isFinishing);
        return screen;
    }

    /** D20: an account without a phone binds one ("绑定手机号" in the profile). */
    @Test
    public void phoneIsBound() throws Exception {
        // Signs in through the WeChat login endpoint so the account has no phone, which is why the
        // sheet offers the bind item.
        user().saveLoginInfo(post("user/loginWX.php", "wx_code", "wx-1").getJSONObject("data"));
        Intent intent = phoneSheet("绑定手机号");
        assertEquals(UserBindPhoneActivity.class.getName(), intent.getComponent().getClassName());

        UserBindPhoneActivity screen = bind(intent, "13800000002");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", user().getMobile());
        assertEquals("13800000002", serverUser().getString("mobile"));
    }

    /** D19: the bound phone is verified by SMS, then a new number is bound in its place. */
    @Test
    public void boundPhoneIsChanged() throws Exception {
        signIn("13800000001", null);
        Intent intent = phoneSheet("更换手机号");
        UserAutSmsActivity verify = Robolectric.buildActivity(UserAutSmsActivity.class, intent).setup().get();
        // The hint masks the middle digits: "13800000001" shows as "138*****001", keeping the
        // first three and last three.
        assertEquals("138*****001", ((TextView) verify.findViewById(R.id.phone_hint)).getText().toString());
        // Recording the log size before the tap lets the wait see that a new request reached the
        // server.
        int before = server.log.size();
        verify.findViewById(R.id.send_code).performClick();
        waitUntil(() -> server.log.size() > before && ShadowToast.getLatestToast() != null);
        ((EditText) verify.findViewById(R.id.aut_code)).setText(server.lastCode("13800000001"));
        verify.findViewById(R.id.button).performClick();
        waitUntil(verify::isFinishing);

        Intent next = shadowOf(verify).getNextStartedActivity();
        // The code verified on this screen travels to the bind screen under "autCode".
        assertNotNull(next.getStringExtra("autCode"));
        UserBindPhoneActivity screen = bind(next, "13800000003");
        // Opened with that intent, the bind screen asks for a new number rather than a first one.
        assertEquals("新手机号", screen.phoneInput.getHint().toString());
        assertEquals("13800000003", user().getMobile());
        assertEquals("13800000003", serverUser().getString("mobile"));
    }

    /** D19, D20: the app's own checks of the number, and a wrong code refused by the server. */
    @Test
    public void wrongNumbersAndCodesAreRefused() throws Exception {
        signIn("13800000001", null);
        // Opened without an intent; the third case shows the screen still compares the input with
        // the signed-in account's number.
        UserBindPhoneActivity screen = Robolectric.buildActivity(UserBindPhoneActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.cell_phone);
        // Each pair is an input and its expected toast: empty, too short ("12345" has 5 digits),
        // and the number already bound.
        String[][] cases = {{"", "请输入手机号"}, {"12345", "请输入正确的手机号"}, {"13800000001", "新手机号不能和原手机号一样"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            screen.findViewById(R.id.send_code).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of these inputs was sent, so the send button was never disabled.
        assertTrue(screen.sendCodeView.isEnabled());

        UserAutSmsActivity verify = Robolectric.buildActivity(UserAutSmsActivity.class).setup().get();
        verify.findViewById(R.id.button).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.aut_code)).setText("000000");
        verify.findViewById(R.id.button).performClick();
        // A wrong code is refused by the server, not locally, so the toast is awaited; afterwards
        // submit is enabled again for another try.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(verify.submitButton.isEnabled());
    }
}
