/*
 * Unbinds the user's WeChat account after the confirm dialog. The dialog closes, a progress
 * TipDialog appears, and an unbind request is sent whose UnbindCallback holds that TipDialog. On
 * success the stored WeChat nickname is cleared and a UI task is posted to the main thread. On
 * failure the tip dialog and the server message go to a DialogTask on the main thread.
 */
package app.listener;

import android.widget.TextView;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import app.network.ApiCallback;
import app.network.ApiRequest;

import org.json.JSONObject;

public class UnbindWeChatConfirmListener implements MessageDialog.ConfirmListener {

    public final UserInfoActivity activity;

    public UnbindWeChatConfirmListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();
        final TipDialog tipDialog = new TipDialog(activity);
        tipDialog.setType(0);
        // The message is stored in the field and, when the view already exists, also set on the
        // view, so it applies whether or not messageView has been created yet.
        tipDialog.message = "处理中...";
        TextView messageView = tipDialog.messageView;
        if (messageView != null) {
            messageView.setText("处理中...");
        }
        tipDialog.show();

        ApiRequest request = new ApiRequest(activity, "https://app.diaryhost.example/lgrj/api/user/bindWX.php");
        request.addParam("type", "unbind");
        request.send(new UnbindCallback(tipDialog));
    }

    /**
     * Result of the unbind request; the dispatchers reach the activity through parent.
     */
    public class UnbindCallback implements ApiCallback {
        public final UnbindWeChatConfirmListener parent = UnbindWeChatConfirmListener.this;
        public final TipDialog tipDialog;

        public UnbindCallback(TipDialog tipDialog) {
            this.tipDialog = tipDialog;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Only the stored value changes here; view work is left to UiUpdateTask, which is
            // posted to the UI thread.
            activity.userManager.putValue("wx_nick_name", "");
            activity.runOnUiThread(new UiUpdateTask(this, tipDialog, 12));
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            activity.runOnUiThread(new DialogTask(this, tipDialog, errorMsg, 5));
        }
    }

}
