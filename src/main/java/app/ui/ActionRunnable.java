/*
 * Runs one deferred UI action, picked by actionId, against a target whose expected type depends on
 * that id. run casts target to the type its branch needs, so an id paired with the wrong kind of
 * object throws ClassCastException when the action runs. The actions include matching the height
 * of a diary row's location block, showing toasts, and showing a failure TipDialog that is
 * dismissed two seconds later. Others refresh editor state, start SMS code countdowns on a
 * main-looper Handler and dismiss dialogs. Ids 0 to 21 each have their own branch, and any other
 * id falls to the default branch, which dismisses a DiaryEditCallbacks dialog.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.CursorScrollListener;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity.EditorListener;
import cn.sollelor.lgrj.ui.activity.LoginSmsActivity;
import cn.sollelor.lgrj.view.CoordinateCallback;
import cn.sollelor.lgrj.view.IntegerCallback;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import app.common.ToastUtil;
import app.dialog.DiaryEditCallbacks;
import app.diary.image.DiaryEventHandler;
import app.listener.WeiboBindCallback;
import app.listener.CategoryAddInputListener;
import app.listener.CategoryRenameListener;
import app.listener.ChangePasswordCallback;
import app.listener.CountdownTimer;
import app.listener.LoginSmsCountdownTimer;
import app.listener.LockPassForgetCountdownTimer;
import app.listener.QqLoginListener.DataCallback;
import app.listener.LockPassCodeCallback;
import app.listener.LockPassSaveCallback;
import app.listener.LoginErrorListener;
import app.listener.WeChatLoginCallback.LoginResultCallback;
import app.listener.LoginSmsCallback;
import app.listener.RecycleBinRequestCallback;
import app.listener.SmsCodeCallback;
import app.listener.SmsCountdownRunnable;
import app.listener.QqBindListener;
import app.listener.TipDialogDismissRunnable;
import app.listener.UserBindPhoneCallback;
import app.listener.WeiboLoginListener.WeiboLoginCallback;
import app.ui.popup.CategoryPopup;
import auth.social.WeiboAuthListener;
import auth.social.WeiboInitListener;
import app.util.ThemeUtils;

/**
 * 消息处理任务
 *
 */
public final class ActionRunnable implements Runnable {
    /**
     * Picks the switch branch in run; any value outside 0 to 21 reaches the default branch, which
     * expects a DiaryEditCallbacks target.
     */
    public final int actionId;
    /**
     * Kept as Object and cast per branch, so whoever builds this must pair each id with the
     * matching target type.
     */
    public final Object target;

    public ActionRunnable(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    /**
     * 消息处理
     */
    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                // Case 0 is posted by DiaryListAdapter onto locationRow, so it runs after layout,
                // when getHeight returns the measured height rather than 0. Copying that height
                // into the container's params shrinks a container that other content had stretched
                // taller.
                LinearLayout.LayoutParams locationLp = (LinearLayout.LayoutParams) ((DiaryListAdapter.DiaryViewHolder) target).locationContainer.getLayoutParams();
                //设置和文本一样的高度
                locationLp.height = ((DiaryListAdapter.DiaryViewHolder) target).locationRow.getHeight();
                ((DiaryListAdapter.DiaryViewHolder) target).locationContainer.setLayoutParams(locationLp);
                break;
            case 1:
                // Toasts here pass null for the last argument, while the SMS branches pass
                // Gravity.CENTER.
                ToastUtil.showToast(((WeiboInitListener) target).owner.activity, "微博初始化失败", Toast.LENGTH_SHORT, null);
                break;
            case 2:
                ToastUtil.showToast(((WeiboAuthListener) target).owner.activity, "微博启动失败", Toast.LENGTH_SHORT, null);
                break;
            case 3:
                CategoryAddInputListener addInputListener = (CategoryAddInputListener) target;
                // Cases 3 and 4 differ only in the target type and the second argument given to
                // TipDialogDismissRunnable.
                TipDialog addTipDialog = new TipDialog(addInputListener.activity);
                addTipDialog.setType(TipDialog.TYPE_FAIL);
                addTipDialog.message = "该分类名已存在";
                TextView addMessageView = addTipDialog.messageView;
                // messageView is null-checked; when it is null, only the message field set above
                // carries the text.
                if (addMessageView != null) {
                    addMessageView.setText("该分类名已存在");
                }
                addTipDialog.show();

                // Auto-dismisses the dialog after 2000 ms on the activity's handler; without this
                // post the failure dialog would stay open.
                addInputListener.activity.handler.postDelayed(new TipDialogDismissRunnable(addTipDialog, 0), 2000);
                break;
            case 4:
                CategoryRenameListener renameListener = (CategoryRenameListener) target;
                TipDialog renameTipDialog = new TipDialog(renameListener.activity);
                renameTipDialog.setType(TipDialog.TYPE_FAIL);
                renameTipDialog.message = "该分类名已存在";
                TextView renameMessageView = renameTipDialog.messageView;
                if (renameMessageView != null) {
                    renameMessageView.setText("该分类名已存在");
                }
                renameTipDialog.show();

                renameListener.activity.handler.postDelayed(new TipDialogDismissRunnable(renameTipDialog, 2), 2000);
                break;
            case 5:
                ((CategoryPopup) target).dismiss();
                break;
            case 6:
                //获取当前光标位置和编辑器高度
                ((EditorListener) target).owner.editor.evaluateJavascript("javascript:RE.getEditTop();", new CoordinateCallback(((EditorListener) target).owner.editor, new CursorScrollListener((EditorListener) target)));
                ((EditorListener) target).owner.editor.evaluateJavascript("javascript:RE.getEditHeight();", new IntegerCallback(((EditorListener) target).owner.editor, new DiaryEventHandler((EditorListener) target)));
                ((EditorListener) target).owner.wordCountText.setText(String.format(((EditorListener) target).owner.getString(R.string.word_count_hint), ((EditorListener) target).owner.editor.getContentLength()));
                // Empty content disables the finish button and tints it with disabledColor. Any
                // content enables it and tints it with textColor.
                if (((EditorListener) target).owner.editor.getContentLength() > 0) {
                    ((EditorListener) target).owner.finishButton.setImageTintList(ColorStateList.valueOf(((EditorListener) target).owner.textColor));
                    ((EditorListener) target).owner.finishButton.setEnabled(true);
                } else {
                    ((EditorListener) target).owner.finishButton.setImageTintList(ColorStateList.valueOf(((EditorListener) target).owner.disabledColor));
                    ((EditorListener) target).owner.finishButton.setEnabled(false);
                }
                break;
            case 7:
                ((LockPassSaveCallback) target).activity.hintText.setText("设置失败，未知错误！");
                break;
            case 8:
                // Cases 8 and 14 share one sequence: a centered sms_ok toast, focus on the code
                // input, the send link greyed with the theme's secondary text colour, then a
                // countdown started.
                ToastUtil.showToast(((LockPassCodeCallback) target).activity, ((LockPassCodeCallback) target).activity.getString(R.string.sms_ok), Toast.LENGTH_SHORT, Gravity.CENTER);
                ((LockPassCodeCallback) target).activity.codeInput.requestFocus();
                ((LockPassCodeCallback) target).activity.codeInput.requestFocusFromTouch();
                ((LockPassCodeCallback) target).activity.contactLink.setTextColor(ThemeUtils.resolveColor(((LockPassCodeCallback) target).activity.getTheme(), android.R.attr.textColorSecondary));
                // A new Handler on the main looper posts the countdown, and the same Handler is
                // passed into the countdown object.
                Handler lockPassHandler = new Handler(Looper.getMainLooper());
                lockPassHandler.post(new LockPassForgetCountdownTimer(((LockPassCodeCallback) target).activity, lockPassHandler));
                break;
            case 9:
                ToastUtil.showToast(((LoginResultCallback) target).owner.activity, "登录失败，返回结果错误！", Toast.LENGTH_SHORT, null);
                break;
            case 10:
                ToastUtil.showToast(((DataCallback) target).owner.activity, "返回数据错误！", Toast.LENGTH_SHORT, null);
                break;
            case 11:
                ToastUtil.showToast(((WeiboLoginCallback) target).owner.activity, "微博登录失败", Toast.LENGTH_SHORT, null);
                break;
            case 12:
                ((LoginErrorListener) target).activity.tipDialog.dismiss();
                break;
            case 13:
                ToastUtil.showToast(((LoginSmsCallback) target).activity, "返回数据错误！", Toast.LENGTH_SHORT, Gravity.CENTER);
                break;
            case 14:
                ToastUtil.showToast(((LoginSmsActivity.SmsRequestCallback) target).owner, ((LoginSmsActivity.SmsRequestCallback) target).owner.getString(R.string.sms_ok), Toast.LENGTH_SHORT, Gravity.CENTER);
                ((LoginSmsActivity.SmsRequestCallback) target).owner.codeInput.requestFocus();
                ((LoginSmsActivity.SmsRequestCallback) target).owner.codeInput.requestFocusFromTouch();
                ((LoginSmsActivity.SmsRequestCallback) target).owner.sendCodeText.setTextColor(ThemeUtils.resolveColor(((LoginSmsActivity.SmsRequestCallback) target).owner.getTheme(), android.R.attr.textColorSecondary));
                Handler loginSmsHandler = new Handler(Looper.getMainLooper());
                loginSmsHandler.post(new LoginSmsCountdownTimer(((LoginSmsActivity.SmsRequestCallback) target).owner, loginSmsHandler));
                break;
            case 15:
                ((LinearLayout) target).setVisibility(View.GONE);
                break;
            case 16:
                ((RecycleBinRequestCallback) target).activity.tipDialog.dismiss();
                break;
            case 17:
                // Cases 17 and 18 follow case 8 without moving focus to a code input.
                ToastUtil.showToast(((SmsCodeCallback) target).activity, ((SmsCodeCallback) target).activity.getString(R.string.sms_ok), Toast.LENGTH_SHORT, Gravity.CENTER);
                ((SmsCodeCallback) target).activity.sendCodeView.setTextColor(ThemeUtils.resolveColor(((SmsCodeCallback) target).activity.getTheme(), android.R.attr.textColorSecondary));
                Handler smsCodeHandler = new Handler(Looper.getMainLooper());
                smsCodeHandler.post(new CountdownTimer(((SmsCodeCallback) target).activity, smsCodeHandler));
                break;
            case 18:
                ToastUtil.showToast(((UserBindPhoneCallback) target).activity, ((UserBindPhoneCallback) target).activity.getString(R.string.sms_ok), Toast.LENGTH_SHORT, Gravity.CENTER);
                ((UserBindPhoneCallback) target).activity.sendCodeView.setTextColor(ThemeUtils.resolveColor(((UserBindPhoneCallback) target).activity.getTheme(), android.R.attr.textColorSecondary));
                Handler bindPhoneHandler = new Handler(Looper.getMainLooper());
                bindPhoneHandler.post(new SmsCountdownRunnable(((UserBindPhoneCallback) target).activity, bindPhoneHandler));
                break;
            case 19:
                // The flag is stored as the string "true" before finish, so it is saved before the
                // activity closes.
                ToastUtil.showToast(((ChangePasswordCallback) target).activity, "修改完成", Toast.LENGTH_SHORT, null);
                ((ChangePasswordCallback) target).activity.settings.putValue("has_password", "true");
                ((ChangePasswordCallback) target).activity.finish();
                break;
            case 20:
                // Cases 20 and 21 show the same toast and then refresh the user info shown by the
                // activity.
                ToastUtil.showToast(((WeiboBindCallback.ResultCallback) target).outer.activity, "绑定成功", Toast.LENGTH_SHORT, null);
                ((WeiboBindCallback.ResultCallback) target).outer.activity.refreshUserInfo();
                break;
            case 21:
                ToastUtil.showToast(((QqBindListener.ResultCallback) target).outer.activity, "绑定成功", Toast.LENGTH_SHORT, null);
                ((QqBindListener.ResultCallback) target).outer.activity.refreshUserInfo();
                break;
            default:
                try {
                    // Blocks whichever thread runs this for 200 ms before dismissing. An interrupt
                    // is only printed, and the dismiss still follows.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ((DiaryEditCallbacks) target).dialog.dismiss();
                break;
        }
    }
}
