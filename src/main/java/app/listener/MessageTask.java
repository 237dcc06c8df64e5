/*
 * Lets request callbacks hand UI work to the main thread without a class for each outcome. The
 * callback passes itself as target, a payload as data, and a mode number; run chooses the case by
 * mode and casts target and data to the types that case expects. Most cases show data as a toast
 * or write it into a TipDialog through showFailure. The success cases for saving a diary and for
 * password login finish the editor or start MainActivity. Modes with no case fall to default and
 * do nothing.
 */
package app.listener;

import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import app.common.ToastUtil;
import app.diary.data.UserSettings;
import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.ui.activity.LoginSmsActivity;
import cn.sollelor.lgrj.ui.activity.MainActivity;
import cn.sollelor.lgrj.ui.activity.SettingsActivity;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import model.Diary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the UI side of a request result, posted with runOnUiThread (or postDelayed). The mode says
 * what target and data are; almost every mode is a failure: data is then the server's message,
 * shown as a toast or on the tip dialog the flow opened, and the control the flow disabled is
 * enabled again. A mode paired with the wrong objects fails with ClassCastException.
 */
public final class MessageTask implements Runnable {
    /**
     * The callback or activity that posted the task; the mode decides which type it must be.
     */
    public final Object target;
    /**
     * Message text for failures, or a Diary, JSONObject or TipDialog in the modes that need one.
     */
    public final Object data;
    public final int mode;

    public MessageTask(Object target, Object data, int mode) {
        this.target = target;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Renaming a category failed: the input dialog stays open for another try.
            case 2:
                // Duration 0 is Toast.LENGTH_SHORT, which every toast in this class uses.
                ToastUtil.showToast(((CategoryRenameCallback) target).activity, (String) data, 0, null);
                break;
            // Deleting a category failed: its confirm dialog closes before the toast.
            case 3:
                ((CategoryDeleteCallback) target).dialog.dismiss();
                ToastUtil.showToast(((CategoryDeleteCallback) target).activity, (String) data, 0, null);
                break;
            // The "日记不存在" tip has been shown for 1.5 s: close it and leave the screen.
            case 4:
                ((TipDialog) data).dismiss();
                ((DiaryDetailActivity) target).finish();
                break;
            // Deleting the diary failed; the confirm dialog is already closed.
            case 6:
                ToastUtil.showToast((DiaryDetailActivity) target, (String) data, 0, null);
                break;
            // 1.5 s after "保存成功": hand the saved diary's id back (1002 edited, with the list
            // position; 1003 new) and close the editor.
            case 7: {
                DiarySaveCallback callback = (DiarySaveCallback) target;
                callback.activity.progressDialog.dismiss();
                Intent result = new Intent();
                result.putExtra("diaryId", ((Diary) data).id);
                // A diary already on the editor means an existing one was edited, so 1002 carries
                // the list position from the starting intent, or -1 when it is absent. Otherwise
                // 1003 marks a new diary.
                if (callback.activity.diary != null) {
                    result.putExtra("position", callback.activity.getIntent().getIntExtra("position", -1));
                    callback.activity.setResult(1002, result);
                } else {
                    callback.activity.setResult(1003, result);
                }
                callback.activity.finish();
                break;
            }
            // Saving failed: the progress tip shows the message; DiarySaveCallback closes it later.
            case 8:
                showFailure(((DiarySaveCallback) target).activity.progressDialog, (String) data);
                break;
            // Setting the lock password failed: the message replaces the screen's hint text
            // instead of showing as a toast.
            case 10:
                ((LockPassSaveCallback) target).activity.hintText.setText((String) data);
                break;
            // Submitting the code to clear the lock password failed; the toast appears in the
            // system position.
            case 11:
                ToastUtil.showToast(((LockPassForgetCallback) target).activity, (String) data, 0, null);
                break;
            // No code was sent: the link may be tapped again.
            case 12:
                ((LockPassCodeCallback) target).activity.contactLink.setEnabled(true);
                ToastUtil.showToast(((LockPassCodeCallback) target).activity, (String) data, 0, Gravity.CENTER);
                break;
            // Cases 13 to 17 are the failures of the third-party login flows; each reaches the
            // login activity through its callback, either directly or through owner.
            case 13:
                ToastUtil.showToast(((WeChatLoginCallback.LoginResultCallback) target).owner.activity, (String) data, 0, null);
                break;
            case 14:
                ToastUtil.showToast(((QqLoginListener) target).activity, (String) data, 0, null);
                break;
            case 15:
                ToastUtil.showToast(((QqLoginListener.DataCallback) target).owner.activity, (String) data, 0, null);
                break;
            case 16:
                ToastUtil.showToast(((WeiboLoginListener) target).activity, (String) data, 0, null);
                break;
            case 17:
                ToastUtil.showToast(((WeiboLoginListener.WeiboLoginCallback) target).owner.activity, (String) data, 0, null);
                break;
            // Password login failed: the "登录中..." tip shows the message, then closes.
            case 18: {
                LoginPasswordCallback callback = (LoginPasswordCallback) target;
                showFailure(callback.activity.tipDialog, (String) data);
                // The close waits 1.5 s so the message stays readable; accountInput is used only
                // for its postDelayed.
                callback.activity.accountInput.postDelayed(new DismissDialogTask(callback, 0), 1500);
                break;
            }
            // Password login succeeded: keep the login and open the main screen as the only one.
            case 19: {
                LoginPasswordCallback callback = (LoginPasswordCallback) target;
                JSONObject json = (JSONObject) data;
                try {
                    new UserSettings(callback.activity, 0).saveLoginInfo(json);
                    Intent intent = new Intent(callback.activity, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the login screens from the back
                    // stack, so going back from MainActivity leaves the app.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Both update times must be present, or JSONException goes to the catch. The
                    // login info was saved just before, so it stays saved even then.
                    intent.putExtra("diaryUpdateTime", json.getString("diary_update_time"));
                    intent.putExtra("categoryUpdateTime", json.getString("category_update_time"));
                    callback.activity.tipDialog.dismiss();
                    callback.activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure(callback.activity.tipDialog, "登录失败，返回结果错误！");
                    callback.activity.accountInput.postDelayed(new DismissDialogTask(callback, 1), 1500);
                }
                break;
            }
            // The one-key login page reported an error; its tip is already closed.
            case 20:
                ToastUtil.showToast(((LoginErrorListener) target).activity, (String) data, 0, null);
                break;
            // One-key login was refused by the server: show it on the tip, close it 1.5 s later.
            case 21: {
                LoginQuickCallback callback = (LoginQuickCallback) target;
                showFailure(callback.activity.tipDialog, (String) data);
                // privacyText is used only as a View to post the delayed close on.
                callback.activity.privacyText.postDelayed(new DelayedDismissTask(callback, 1), 1500L);
                break;
            }
            // SMS login failed: the message is centred on screen.
            case 22:
                ToastUtil.showToast(((LoginSmsCallback) target).activity, (String) data, 0, Gravity.CENTER);
                break;
            // No code was sent: "send code" may be tapped again.
            case 23:
                ((LoginSmsActivity.SmsRequestCallback) target).owner.sendCodeText.setEnabled(true);
                ToastUtil.showToast(((LoginSmsActivity.SmsRequestCallback) target).owner, (String) data, 0, Gravity.CENTER);
                break;
            // A recycle-bin request failed: the loading tip closes and the message shows as a
            // toast.
            case 24:
                ((RecycleBinRequestCallback) target).activity.tipDialog.dismiss();
                ToastUtil.showToast(((RecycleBinRequestCallback) target).activity, (String) data, 0, null);
                break;
            // Emptying the recycle bin failed, handled the same way as case 24.
            case 25:
                ((RecycleBinEmptyCallback) target).activity.tipDialog.dismiss();
                ToastUtil.showToast(((RecycleBinEmptyCallback) target).activity, (String) data, 0, null);
                break;
            // Turning the lock off failed on the server: the lock is still set, so the switch
            // goes back on.
            case 26:
                ((SettingsActivity) target).lockSwitch.setChecked(true);
                ToastUtil.showToast((SettingsActivity) target, (String) data, 0, null);
                break;
            // The server cleared the lock password and fingerprint unlock: clear them here too.
            case 27: {
                UserSettings account = new UserSettings((SettingsActivity) target, 0);
                account.putValue("lock_pass", "");
                account.setLockFingerprint(false);
                break;
            }
            // Changing fingerprint unlock failed; only a toast is shown, and no switch is reset
            // here.
            case 28:
                ToastUtil.showToast(((FingerprintSettingCallback) target).activity, (String) data, 0, null);
                break;
            // No code was sent: "send code" may be tapped again.
            case 29:
                ((SmsCodeCallback) target).activity.sendCodeView.setEnabled(true);
                ToastUtil.showToast(((SmsCodeCallback) target).activity, (String) data, 0, Gravity.CENTER);
                break;
            // Unknown modes, including unused numbers such as 0, 1, 5 and 9, do nothing.
            default:
                break;
        }
    }

    /**
     * Puts the tip in its fail state with the message (set on the field too, for a tip not shown
     * yet).
     */
    private static void showFailure(TipDialog tipDialog, String message) {
        tipDialog.setType(2);
        tipDialog.message = message;
        TextView messageView = tipDialog.messageView;
        // messageView can be null, so only a view that exists is updated; the message field keeps
        // the text either way.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
