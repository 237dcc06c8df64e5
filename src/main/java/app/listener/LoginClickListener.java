/*
 * Handles the login screen's buttons, with each instance bound to one action number. Action 0
 * continues to quick or SMS login, actions 1 to 3 start WeChat, QQ and Weibo sign-in, and any
 * other value opens password login. Every action first calls checkAgreement() and does nothing
 * when it returns false. The third-party flows hand their results to separate listener classes,
 * each holding the same LoginActivity.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import cn.sollelor.lgrj.MyApplication;
import cn.sollelor.lgrj.ui.activity.LoginActivity;
import cn.sollelor.lgrj.ui.activity.LoginPasswordActivity;
import cn.sollelor.lgrj.ui.activity.LoginQuickActivity;
import cn.sollelor.lgrj.ui.activity.LoginSmsActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.ToastUtil;
import auth.social.WeiboInitListener;
import auth.social.WeiboLogin;
import auth.social.WeiboSdk;

public final class LoginClickListener implements View.OnClickListener {

    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0:
                // 已阅读并同意协议
                if (activity.checkAgreement()) {
                    // 跳转到快捷登录界面
                    if (activity.agreementAccepted) {
                        activity.startActivity(new Intent(activity, LoginQuickActivity.class));
                    } else {
                        // 手机号登录
                        activity.startActivity(new Intent(activity, LoginSmsActivity.class));
                    }
                }
                break;

            case 1:
                // 微信登录
                if (activity.checkAgreement()) {
                    ((MyApplication) activity.getApplication()).wxCallback = new WeChatLoginCallback(activity);
                    // 获取IWXAPI的实例
                    IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                    // 检查是否已安装微信
                    if (wxAPI != null && wxAPI.isWXAppInstalled()) {
                        // 发起请求
                        SendAuth.Req req = new SendAuth.Req();
                        // The snsapi_userinfo scope asks for an authorization that also covers the
                        // user's profile. The returned code is what WeChatLoginCallback forwards
                        // to the server.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        wxAPI.sendReq(req);
                    } else {
                        ToastUtil.showToast(activity, "未安装微信", 0, null);
                    }
                }
                break;

            case 2:
                // QQ登录
                if (activity.checkAgreement()) {
                    // The listener returned by login is kept on the activity for the duration of
                    // the QQ flow.
                    activity.authListener = activity.loginHelper.login(new QqLoginListener(activity));
                }
                break;

            case 3:
                // 微博登录
                if (activity.checkAgreement()) {
                    // Here the Weibo login object and its listener are only handed to the SDK init
                    // listener; this method does not start the login itself.
                    WeiboLogin weiboLogin = new WeiboLogin(activity);
                    WeiboLoginListener weiboListener = new WeiboLoginListener(activity);
                    WeiboSdk.init(activity, new WeiboInitListener(weiboLogin, weiboListener));
                }
                break;

            default:
                // 密码登录
                if (activity.checkAgreement()) {
                    activity.startActivity(new Intent(activity, LoginPasswordActivity.class));
                }

        }
    }

}
