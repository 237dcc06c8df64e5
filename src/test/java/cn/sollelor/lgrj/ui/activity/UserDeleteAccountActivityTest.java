/*
 * Tests closing an account through its two screens. The terms screen enables its button only once
 * the terms box is ticked, then starts the confirm screen for a result. There, one button opens a
 * last dialog whose confirm sends the closing. On success the login screen starts as a new task
 * and the local login and diaries are gone. A refusal keeps everything and shows the server's
 * reason. Giving up finishes the confirm screen with RESULT_OK, and the terms screen closes when
 * it receives that result.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import app.diary.data.DiaryDao;
import app.diary.data.UserSettings;

import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;

import model.Diary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserDeleteAccountActivityTest extends AppTestCase {

    /** D25: after the terms and a last confirmation the account is closed and the app returns to the login. */
    @Test
    public void accountIsClosed() throws Exception {
        signIn("13800000001", null);
        // Token and uid are read before closing, because closing clears the local login; they are
        // replayed at the end to show the server no longer accepts them.
        String token = new UserSettings(app(), 0).getValue("token", "");
        String uid = new UserSettings(app(), 0).getValue("uid", "");
        // A diary with id 1 is saved locally so the test can check that closing also deletes the
        // account's local data.
        Diary diary = new Diary();
        diary.id = 1;
        new DiaryDao(app(), 0).saveDiary(diary);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.setItemCloseUser).performClick();
        UserDeleteAccountActivity terms = Robolectric.buildActivity(UserDeleteAccountActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertFalse(terms.deleteButton.isEnabled());
        ((CheckBox) terms.findViewById(R.id.user_delete_agree)).setChecked(true);
        terms.deleteButton.performClick();
        ShadowActivity.IntentForResult toConfirm = shadowOf(terms).getNextStartedActivityForResult();

        UserDeleteAccountConfirmActivity confirm = Robolectric.buildActivity(UserDeleteAccountConfirmActivity.class, toConfirm.intent).setup().get();
        // Clears whatever the confirm screen started during setup, so the wait below sees only the
        // login screen.
        shadowOf(confirm).clearNextStartedActivities();
        confirm.findViewById(R.id.user_delete_button2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_confirm).performClick();
        // The closing answers asynchronously; the login intent appears only after the server
        // accepts.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        Intent login = shadowOf(confirm).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK leaves the login screen as the only one, so back
        // cannot return to screens of the closed account.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(new UserSettings(app(), 0).isLogin());
        assertEquals(null, new DiaryDao(app(), 0).findDiary(1));
        // The old token now gets 401 from the token login.
        assertEquals(401, post("user/loginToken.php", "token", token, "uid", uid).getInt("code"));
    }

    /** D25: a closing that the server refuses keeps the account and says why. */
    @Test
    public void aRefusedClosingSaysWhyAndKeepsTheAccount() throws Exception {
        signIn("13800000001", null);
        // A token the server will not accept makes it refuse the closing, and its message is shown
        // instead.
        new UserSettings(app(), 0).putValue("token", "expired");
        UserDeleteAccountConfirmActivity confirm = Robolectric.buildActivity(UserDeleteAccountConfirmActivity.class).setup().get();
        confirm.findViewById(R.id.user_delete_button2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(new UserSettings(app(), 0).isLogin());
        assertFalse(confirm.isFinishing());
    }

    /** D25: giving up on the confirm screen closes it and the terms screen too. */
    @Test
    public void givingUpClosesBothScreens() throws Exception {
        signIn("13800000001", null);
        UserDeleteAccountActivity terms = Robolectric.buildActivity(UserDeleteAccountActivity.class).setup().get();
        ((CheckBox) terms.findViewById(R.id.user_delete_agree)).setChecked(true);
        terms.deleteButton.performClick();
        ShadowActivity.IntentForResult toConfirm = shadowOf(terms).getNextStartedActivityForResult();
        UserDeleteAccountConfirmActivity confirm = Robolectric.buildActivity(UserDeleteAccountConfirmActivity.class, toConfirm.intent).setup().get();
        confirm.findViewById(R.id.user_delete_button3).performClick();
        assertTrue(confirm.isFinishing());
        // Robolectric does not pass results between separately built activities, so the confirm
        // screen's result is handed to the terms screen by hand.
        shadowOf(terms).receiveResult(toConfirm.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(new UserSettings(app(), 0).isLogin());
    }
}
