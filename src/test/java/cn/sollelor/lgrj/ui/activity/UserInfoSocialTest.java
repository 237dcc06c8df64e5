/*
 * Tests binding and unbinding the WeChat, QQ and Weibo accounts from the profile, with the Weibo
 * SSO SDK shadowed by ShadowWeiboSsoSdk. Each platform has its own row and its own text view for
 * the bound nickname: WeChat in userinfo_region, QQ in userinfo_occupation, Weibo in
 * userinfo_company. Tapping a bound row opens the unbind dialog, which confirmUnbind accepts
 * before waiting for the row to revert. Each binding is checked on screen, in local settings and
 * on the server. An account without a phone is refused before any platform is asked.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import app.diary.data.UserSettings;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ShadowWeiboSsoSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = ShadowWeiboSsoSdk.class)
public class UserInfoSocialTest extends UserInfoTestCase {

    /** Confirms the unbind dialog and waits for the tip. */
    private void confirmUnbind(UserInfoActivity activity, int row, int shown, String none) {
        // Tapping a row of an account already bound opens the unbind dialog rather than starting a
        // new bind.
        activity.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitUntil(() -> text(activity, shown).equals(none));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    /** D21: WeChat's answer binds it; unbinding clears the WeChat nickname, not QQ's. */
    @Test
    public void weChatIsBoundAndUnbound() throws Exception {
        signIn("13800000001", null);
        user().putValue("qq_nick_name", "QQ昵称");
        installWeChat();
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemWeChat).performClick();
        // The WeChat row hands off to the package com.tencent.mm.
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // WeChat answers the sign-in request at the app's WXEntryActivity, as its SDK expects.
        answerFromWeChat("wx-code-0001", "wechat_sdk_demo_test");
        // The WeChat nickname lands in the userinfo_region row.
        waitUntil(() -> text(activity, R.id.userinfo_region).equals("微信用户"));
        assertEquals("微信用户", serverUser().getString("wx_nickname"));

        confirmUnbind(activity, R.id.setItemWeChat, R.id.userinfo_region, "未绑定");
        // Only the WeChat nickname is cleared; the QQ nickname stored before opening survives.
        assertEquals("", user().getWxNickName());
        assertEquals("QQ昵称", user().getQqNickname());
        assertEquals("", serverUser().getString("wx_nickname"));
    }

    /** D22: QQ's login binds QQ with its nickname; unbinding clears it. */
    @Test
    public void qqIsBoundAndUnbound() throws Exception {
        signIn("13800000001", null);
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemQQ).performClick();
        // No answer is scripted here, so the row is compared with whatever QQ nickname was stored.
        waitUntil(() -> !user().getQqNickname().isEmpty());
        waitUntil(() -> text(activity, R.id.userinfo_occupation).equals(user().getQqNickname()));
        assertEquals(user().getQqNickname(), serverUser().getString("qq_nickname"));

        confirmUnbind(activity, R.id.setItemQQ, R.id.userinfo_occupation, "未绑定");
        assertEquals("", serverUser().getString("qq_nickname"));
    }

    /** D23: Weibo's page returns a token that binds Weibo; unbinding clears the Weibo nickname, not QQ's. */
    @Test
    public void weiboIsBoundAndUnbound() throws Exception {
        signIn("13800000001", null);
        user().putValue("qq_nick_name", "QQ昵称");
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemWeibo).performClick();

        // Without the Weibo app, the SDK signs in on its own web page; the page ends at the
        // redirect address with the token.
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The page's activity is built from the class named in the started intent.
        Activity web = Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup().get();
        WebView webView = findWebView(web.getWindow().getDecorView());
        // Calling onPageFinished with the callback address stands in for the page loading it; the
        // query carries access_token, uid, expires_in and a percent-encoded userName.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://sns.whalecloud.com/sina2/callback"
                + "?access_token=wb-token-0001&uid=5000000001&expires_in=7200&userName=%E5%BE%AE%E5%8D%9A%E7%94%A8%E6%88%B7");
        waitUntil(() -> text(activity, R.id.userinfo_company).equals("微博用户"));
        assertEquals("微博用户", serverUser().getString("wb_nickname"));
        // The SDK keeps the token under WeiboAccessToken in the "openPlatformPrefs" preferences.
        SharedPreferences weibo = activity.getSharedPreferences("openPlatformPrefs", 0);
        assertEquals("wb-token-0001", weibo.getString("WeiboAccessToken", ""));

        confirmUnbind(activity, R.id.setItemWeibo, R.id.userinfo_company, "未绑定");
        // The token is cleared after unbinding, so it is awaited on its own.
        waitUntil(() -> weibo.getString("WeiboAccessToken", "").isEmpty());
        assertEquals("", user().getWeiboNickname());
        assertEquals("QQ昵称", user().getQqNickname());
        assertEquals("", serverUser().getString("wb_nickname"));
    }

    /** D21-D23: binding another account needs a bound phone first. */
    @Test
    public void bindingNeedsAPhone() throws Exception {
        // Signing in through the WeChat login endpoint leaves the account without a phone.
        new UserSettings(app(), 0).saveLoginInfo(post("user/loginWX.php", "wx_code", "wx-1").getJSONObject("data"));
        UserInfoActivity activity = open();
        for (int row : new int[] {R.id.setItemWeChat, R.id.setItemQQ, R.id.setItemWeibo}) {
            // The toast is reset per row, so each assertion reads that row's toast and not the
            // previous one.
            ShadowToast.reset();
            activity.findViewById(row).performClick();
            assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        }
        // The refused QQ tap stored no nickname.
        assertEquals("", user().getQqNickname());
    }
}
