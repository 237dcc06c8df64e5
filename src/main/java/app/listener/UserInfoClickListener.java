/*
 * Dispatches every tappable row of the user info screen by action. Actions 0 to 3 open pickers or
 * dialogs for avatar, nickname, gender and phone. Actions 7 and above open the change-password and
 * delete-account screens. Actions 4, 5 and 6 bind or unbind WeChat, QQ and Weibo. Each social
 * branch first needs a stored mobile number. If that platform's nickname is already stored, it
 * asks to confirm unbinding; otherwise it starts that platform's login, whose listener finishes
 * the binding.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import auth.social.QqLogin;
import auth.social.WeiboInitListener;
import auth.social.WeiboLogin;
import auth.social.WeiboSdk;

import cn.sollelor.lgrj.MyApplication;
import cn.sollelor.lgrj.ui.activity.GenderSelectListener;
import cn.sollelor.lgrj.ui.activity.NicknameInputListener;
import cn.sollelor.lgrj.ui.activity.UserChangePasswordActivity;
import cn.sollelor.lgrj.ui.activity.UserDeleteAccountActivity;
import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;
import cn.sollelor.lgrj.widget.dialog.InputDialog;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.ToastUtil;

public final class UserInfoClickListener implements View.OnClickListener {
    public final int action;
    public final UserInfoActivity activity;

    public UserInfoClickListener(UserInfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                UserInfoActivity host = activity;
                String[] items = {"拍摄", "从相册选择"};
                // The options are take a photo or choose from the album.
                // UserInfoAvatarSheetListener acts on the chosen index.
                new BottomSheetList(host, items, new UserInfoAvatarSheetListener(host)).show();
                break;
            }
            case 1: {
                UserInfoActivity host = activity;
                // The current nickname pre-fills the dialog, and NicknameInputListener receives
                // what the user enters.
                new InputDialog(host, host.getString(2131820781),
                        host.userManager.getNickName(), null, 1, new NicknameInputListener(host)).show();
                break;
            }
            case 2: {
                UserInfoActivity host = activity;
                // The options come from the activity's genderOptions array, so
                // GenderSelectListener indexes into that same array.
                new BottomSheetList(host, host.genderOptions, new GenderSelectListener(host)).show();
                break;
            }
            case 3: {
                UserInfoActivity host = activity;
                // The one option reads "bind phone number" when no mobile is stored and "change
                // phone number" otherwise. Both go to UserInfoPhoneSheetListener.
                String[] items = {host.userManager.getMobile().isEmpty() ? "绑定手机号" : "更换手机号"};
                new BottomSheetList(host, items, new UserInfoPhoneSheetListener(host)).show();
                break;
            }
            case 4: {
                UserInfoActivity host = activity;
                // Without a mobile number, WeChat binding is refused with a toast. With one, a
                // stored WeChat nickname counts as already bound and leads to the unbind dialog.
                if (!host.userManager.getMobile().isEmpty()) {
                    if (!host.userManager.getWxNickName().isEmpty()) {
                        MessageDialog dialog = new MessageDialog(host, null, "确定要解除微信绑定吗，解除后将无法使用微信登录。");
                        dialog.cancelText = "取消";
                        dialog.cancelListener = new UserInfoDismissListener(host);
                        dialog.confirmText = "解绑";
                        dialog.confirmListener = new UnbindWeChatConfirmListener(host);
                        dialog.show();
                    } else {
                        ((MyApplication) host.getApplication()).wxCallback
                                = new WeChatAuthCallback(host);
                        IWXAPI api = WXAPIFactory.createWXAPI(host, "YOUR_WECHAT_APP_ID", false);
                        // Login is requested only when the API object exists and WeChat is
                        // installed; otherwise a toast says WeChat is missing. The snsapi_userinfo
                        // scope asks for the user's profile.
                        if (api != null && api.isWXAppInstalled()) {
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        } else {
                            ToastUtil.showToast(host, "未安装微信", 0, null);
                        }
                    }
                } else {
                    ToastUtil.showToast(host, "请先绑定手机号", 0, null);
                }
                break;
            }
            case 5: {
                UserInfoActivity host = activity;
                if (host.userManager.getMobile().isEmpty()) {
                    ToastUtil.showToast(host, "请先绑定手机号", 0, null);
                } else if (host.userManager.getQqNickname().isEmpty()) {
                    // The listener returned by login is kept in the activity's authListener, and
                    // QqBindListener receives the QQ login result.
                    host.authListener = new QqLogin(host)
                            .login(new QqBindListener(host));
                } else {
                    MessageDialog dialog = new MessageDialog(host, null, "确定要解除QQ绑定吗，解除后将无法使用QQ登录。");
                    dialog.cancelText = "取消";
                    dialog.cancelListener = new QqUnbindCancelListener(host);
                    dialog.confirmText = "解绑";
                    dialog.confirmListener = new QqUnbindConfirmListener(host);
                    dialog.show();
                }
                break;
            }
            case 6: {
                UserInfoActivity host = activity;
                if (host.userManager.getMobile().isEmpty()) {
                    ToastUtil.showToast(host, "请先绑定手机号", 0, null);
                } else {
                    WeiboLogin helper = new WeiboLogin(host);
                    if (host.userManager.getWeiboNickname().isEmpty()) {
                        WeiboBindCallback listener = new WeiboBindCallback(host);
                        // Binding starts by initializing the Weibo SDK with helper's activity.
                        // WeiboInitListener is given both helper and the WeiboBindCallback that
                        // will send the bind request.
                        WeiboSdk.init(helper.activity, new WeiboInitListener(helper, listener));
                    } else {
                        MessageDialog dialog = new MessageDialog(host, null, "确定要解除微博绑定吗，解除后将无法使用微博登录。");
                        dialog.cancelText = "取消";
                        dialog.cancelListener = new DismissDialogListener(host);
                        dialog.confirmText = "解绑";
                        // The unbind confirm listener gets the same WeiboLogin helper created
                        // above.
                        dialog.confirmListener = new UnbindWeiboDialogListener(host, helper);
                        dialog.show();
                    }
                }
                break;
            }
            case 7: {
                UserInfoActivity host = activity;
                host.startActivity(new Intent(host, UserChangePasswordActivity.class));
                break;
            }
            default: {
                UserInfoActivity host = activity;
                // Every action above 7 lands here, so unknown values also open the delete-account
                // screen.
                host.startActivity(new Intent(host, UserDeleteAccountActivity.class));
                break;
            }
        }
    }
}
