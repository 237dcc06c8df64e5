/*
 * Tests the login chooser and the third-party logins. Every button refuses until the agreement box
 * is checked; after that, the password and phone buttons open their own screens. For WeChat and
 * Weibo the test replays the answer each service would send: WeChat's auth response goes through
 * the app's WXEntryActivity, and Weibo's redirect is fed to the client of the SDK's web page.
 * assertOpensMain waits for the asynchronous sign-in, then checks that MainActivity starts with
 * both update times and that the user is stored as logged in.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import app.diary.data.UserSettings;
import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ShadowWeiboSsoSdk;
import cn.sollelor.lgrj.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A6 and the third-party logins (A10 WeChat, A11 QQ, A12 Weibo). What WeChat and the Weibo page do
 * is played here through the SDKs' own entry points.
 */
@Config(shadows = ShadowWeiboSsoSdk.class)
public class LoginActivityTest extends AppTestCase {

    private static void assertOpensMain(LoginActivity login) {
        // The sign-in finishes asynchronously, so the helper waits until an activity has been
        // started before taking it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasExtra("diaryUpdateTime") && main.hasExtra("categoryUpdateTime"));
        assertTrue(new UserSettings(app(), 0).isLogin());
    }

    @Test
    public void everyLoginWaitsForTheAgreementAndItsLinksOpenThePages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[] {R.id.login_phone, R.id.login_wechat, R.id.login_qq, R.id.login_weibo, R.id.login_password}) {
            // Resetting the toasts for each button proves that each click produced its own
            // refusal, not a leftover toast.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            assertEquals("请阅读并勾选协议", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused clicks started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        Spanned text = (Spanned) login.agreementCheck.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The second clickable span in the agreement text opens the privacy page in the app's
        // WebActivity.
        links[1].onClick(login.agreementCheck);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://docs.example/app/privacy.html", page.getStringExtra("url"));

        // Clicking the checkbox ticks it. After that, the password button opens
        // LoginPasswordActivity and the phone button opens LoginQuickActivity.
        login.agreementCheck.performClick();
        login.findViewById(R.id.login_password).performClick();
        assertEquals(LoginPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.login_phone).performClick();
        assertEquals(LoginQuickActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatLoginSignsInWithTheCodeWeChatReturns() {
        // installWeChat makes the WeChat app present, so the click can start an auth request aimed
        // at its package.
        installWeChat();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.agreementCheck.setChecked(true);
        login.findViewById(R.id.login_wechat).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request asks for the user-info scope. Its state extra is passed back in the answer
        // below.
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // WeChat answers the auth request with a code, as its SDK packs it.
        WXEntryActivity entry = answerFromWeChat("wx-code-0001", request.getStringExtra("_wxapi_sendauth_req_state"));
        // The entry activity finishes after passing the code on; the login screen then completes
        // the sign-in and stores the WeChat nickname.
        assertTrue(entry.isFinishing());

        assertOpensMain(login);
        assertEquals("微信用户", new UserSettings(app(), 0).getWxNickName());
    }

    @Test
    public void qqLoginSignsInTheQqUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.agreementCheck.setChecked(true);
        // For QQ the click alone completes the sign-in, with no answer replayed by the test.
        login.findViewById(R.id.login_qq).performClick();

        assertOpensMain(login);
        assertEquals("QQ用户", new UserSettings(app(), 0).getQqNickname());
    }

    @Test
    public void weiboLoginSignsInWithTheTokenFromTheWeiboPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.agreementCheck.setChecked(true);
        login.findViewById(R.id.login_weibo).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent authPage = shadowOf(login).getNextStartedActivity();
        // The Weibo click opens the SDK's own WebActivity, not the app's class of the same name,
        // hence the fully qualified name.
        assertEquals(com.sina.weibo.sdk.web.WebActivity.class.getName(), authPage.getComponent().getClassName());

        // The user allows the app on Weibo's page, which then loads the redirect URL.
        android.app.Activity page = Robolectric.buildActivity(com.sina.weibo.sdk.web.WebActivity.class, authPage).setup().get();
        // findWebView searches the SDK page's view tree for its WebView.
        WebView webView = findWebView(page.getWindow().getDecorView());
        // Finishing the page on the redirect URL hands the SDK the uid, user name, access token
        // and expiry carried in its query, and the app signs in with them.
        shadowOf(webView).getWebViewClient().onPageFinished(webView,
                "http://sns.whalecloud.com/sina2/callback?uid=5000000001&userName=wbUser&access_token=wb-token-0001&expires_in=7200");

        assertOpensMain(login);
        assertEquals("wbUser", new UserSettings(app(), 0).getWeiboNickname());
        SharedPreferences weibo = login.getSharedPreferences("openPlatformPrefs", 0);
        // The token is kept in the SDK's preferences file, which the logout below must clear.
        assertEquals("wb-token-0001", weibo.getString("WeiboAccessToken", ""));

        // D13: logging out revokes the token.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setItemLogout).performClick();
        // Logout asks for confirmation in a dialog, and the token is cleared asynchronously, hence
        // the wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitUntil(() -> weibo.getString("WeiboAccessToken", "").isEmpty());
    }
}
