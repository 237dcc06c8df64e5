/*
 * Routes clicks from several screens through one View.OnClickListener: the int type chosen at
 * construction decides what target is cast to and what the click does. Types 0 to 9 each serve one
 * screen or widget, covering category adding, closing search, password login, applying a theme,
 * changing the password, toolbar back, popup and sheet dismissal, and a background task. Any other
 * value dismisses a CategoryPopup. The network cases check input on the UI thread, then hand the
 * request to ApiRequest with a callback object that finishes the work later.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiRequest;
import app.dialog.DiaryEditCallbacks;
import app.common.ToastUtil;
import app.ui.popup.CategoryPopup;
import ui.popup.SharePopup;
import app.util.AppUtils;
import app.util.ToolbarHelper;
import app.ui.ActionRunnable;
import cn.sollelor.lgrj.MyApplication;
import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.ui.activity.DiarySearchActivity;
import cn.sollelor.lgrj.ui.activity.LoginPasswordActivity;
import cn.sollelor.lgrj.ui.activity.ThemeDetailActivity;
import cn.sollelor.lgrj.ui.activity.UserChangePasswordActivity;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;
import cn.sollelor.lgrj.widget.dialog.InputDialog;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must match the runtime class of target. Each case casts
     * without checking, so a mismatch throws ClassCastException on click.
     */
    public final int type;
    public final Object target;

    public ActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {

            case 0:
                // Shows the add-category input dialog, and CategoryAddInputListener receives the
                // name the user enters.
                new InputDialog(((CategoryManageActivity) target), "添加分类", null, "输入分类名", 1, new CategoryAddInputListener(((CategoryManageActivity) target))).show();
                return;
            case 1:
                ((DiarySearchActivity) target).finish();
                return;
            case 2:
                // 校验手机号码
                String account = ((LoginPasswordActivity) target).accountInput.getText().toString();
                // The phone number is checked first, so a bad account never reaches the password
                // check or the network.
                boolean mobile = ToastUtil.isMobile(account);
                if (!mobile) {
                    ToastUtil.showToast(((LoginPasswordActivity) target), "请输入正确的手机号", 0, null);
                    return;
                }

                // 判断密码格式是否符合要求
                String p = ((LoginPasswordActivity) target).passwordInput.getText().toString();
                // Accepts 6 to 20 printable ASCII characters from ! to ~, so spaces and non-ASCII
                // letters fail. For example, "abc 123" fails on the space and "abc12" fails on its
                // length of 5.
                String r = "^[\\x21-\\x7E]{6,20}$";
                Matcher m = Pattern.compile(r).matcher(p);
                if (!m.matches()) {
                    ToastUtil.showToast(((LoginPasswordActivity) target), "密码错误", 0, null);
                    return;
                }

                // 弹出等待提示框
                ((LoginPasswordActivity) target).tipDialog = new TipDialog(((LoginPasswordActivity) target));
                ((LoginPasswordActivity) target).tipDialog.setType(0);
                // The waiting dialog lives in the activity's tipDialog field. Its message field is
                // always set, but the text view is updated only if it already exists.
                TipDialog tipDialog = ((LoginPasswordActivity) target).tipDialog;
                tipDialog.message = "登录中...";
                TextView messageView = tipDialog.messageView;
                if (messageView != null) {
                    messageView.setText("登录中...");
                }
                ((LoginPasswordActivity) target).tipDialog.show();

                // 提交登录请求
                ApiRequest request = new ApiRequest(((LoginPasswordActivity) target), "https://app.diary.example/lgrj/api/user/loginPassword.php");
                request.addParam("mobile", ((LoginPasswordActivity) target).accountInput.getText().toString());
                // The password goes out as the value AppUtils.computeSign returns for the typed
                // text, not as typed, while the mobile number is read again from its input.
                request.addParam("password", AppUtils.computeSign(((LoginPasswordActivity) target).passwordInput.getText().toString()));
                // LoginPasswordCallback receives the response, and nothing in this branch
                // dismisses the waiting dialog.
                request.send(new LoginPasswordCallback(((LoginPasswordActivity) target)));
                return;
            // Applies the shown theme. Its id is saved to settings and it becomes the
            // application's current theme before RESULT_OK is set and the activity finishes.
            case 3:
                ((ThemeDetailActivity) target).settings.putValue("theme_id", ((ThemeDetailActivity) target).theme.id);
                ((MyApplication) ((ThemeDetailActivity) target).getApplicationContext()).currentTheme = ((ThemeDetailActivity) target).theme;
                ((ThemeDetailActivity) target).setResult(android.app.Activity.RESULT_OK);
                ((ThemeDetailActivity) target).finish();
                return;
            // 修改密码
            case 4:
                // Checks run in a fixed order and only the first failure is reported: current
                // password (only when its field is visible), new password, confirmation, format,
                // then match.
                String password = ((UserChangePasswordActivity) target).oldPasswordInput.getText().toString();
                String newPassword = ((UserChangePasswordActivity) target).newPasswordInput.getText().toString();
                String repeatPassword = ((UserChangePasswordActivity) target).confirmPasswordInput.getText().toString();

                // Stays empty only on paths that return early; every other path fills it before
                // the toast at the end.
                String result = "";

                // 判断原密码是否填写
                if (((UserChangePasswordActivity) target).oldPasswordInput.getVisibility() == View.VISIBLE && password.isEmpty()) {
                    result = "请输入当前密码";
                } else if (newPassword.length() == 0) { // 判断是否填写了密码
                    result = "请输入密码";
                } else if (repeatPassword.length() == 0) { // 判断是否填写了确认密码
                    result = "请再次输入密码";
                } else {
                    // 判断新密码的格式
                    String pattern = "^[\\x21-\\x7E]{6,20}$";
                    Matcher matcher = Pattern.compile(pattern).matcher(newPassword);
                    if (!matcher.matches()) {
                        // Unlike the other checks, a format failure shows its own long toast and
                        // returns instead of setting result.
                        ToastUtil.showToast(((UserChangePasswordActivity) target), "请输入6-20位字母、数字和符号", Toast.LENGTH_LONG, null);
                        return;
                    }

                    // 判断两次输入的密码是否一致
                    if (!newPassword.equals(repeatPassword)) {
                        result = "两次输入的密码不一致";
                    } else {
                        // 提交设置密码的请求
                        ((UserChangePasswordActivity) target).submitButton.setEnabled(false);
                        // Submit is disabled just before sending. UiUpdateTask type 5, used for
                        // ChangePasswordCallback, is one place that enables it again.
                        ApiRequest changeRequest = new ApiRequest(((UserChangePasswordActivity) target), "https://app.diary.example/lgrj/api/user/setPassword.php");

                        changeRequest.addParam("newPwd", AppUtils.computeSign(newPassword));

                        // 判断旧密码是否需要添加
                        if (((UserChangePasswordActivity) target).oldPasswordInput.getVisibility() == View.VISIBLE) {
                            // The old password is sent only when its field is visible, which
                            // matches the first check. A hidden field means the request carries
                            // newPwd alone.
                            changeRequest.addParam("oldPwd", AppUtils.computeSign(password));
                        }

                        changeRequest.send(new ChangePasswordCallback(((UserChangePasswordActivity) target)));
                        return;
                    }
                }

                ToastUtil.showToast(((UserChangePasswordActivity) target), result, 0, null);
                return;
            case 5:
                ((ToolbarHelper) target).activity.finish();
                return;
            case 6:
                ((SharePopup) target).dismiss();
                return;
            case 7:
                ((BottomSheetList) target).dismiss();
                return;
            case 8:
                // Runs ActionRunnable type 22 on a new thread, off the UI thread.
                new Thread(new ActionRunnable(((DiaryEditCallbacks) target), 22)).start();
                return;
            case 9:
                ((InputDialog) target).dismiss();
                return;
            // Any type outside 0 to 9 lands here and treats target as a CategoryPopup.
            default:
                ((CategoryPopup) target).dismiss();
        }

    }

}
