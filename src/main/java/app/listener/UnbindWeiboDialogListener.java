/*
 * Unbinds the Weibo account after the user confirms. It closes the question dialog, shows a
 * processing tip dialog and sends an unbind request. UnbindCallback keeps that tip dialog and
 * passes it to DialogTask on the UI thread, with mode 3 on success and mode 4 on failure, and the
 * DialogTask closes it.
 */
package app.listener;

import android.widget.TextView;

import auth.social.WeiboLogin;
import app.network.ApiCallback;
import app.network.ApiRequest;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import org.json.JSONObject;

public class UnbindWeiboDialogListener implements MessageDialog.ConfirmListener {
    public final UserInfoActivity activity;
    public final WeiboLogin weiboLogin;

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();
        TipDialog tipDialog = new TipDialog(this.activity);
        // Type 0 is set with the processing text. messageView may be null, so the text is also
        // kept in the message field.
        tipDialog.setType(0);
        tipDialog.message = "处理中...";
        TextView messageView = tipDialog.messageView;
        if (messageView != null) {
            messageView.setText("处理中...");
        }
        tipDialog.show();
        ApiRequest apiRequest = new ApiRequest(this.activity, "https://service.example/lgrj/api/user/bindWeibo.php");
        apiRequest.addParam("type", "unbind");
        apiRequest.send(new UnbindCallback(tipDialog));
    }

    public UnbindWeiboDialogListener(UserInfoActivity activity, WeiboLogin weiboLogin) {
        this.activity = activity;
        this.weiboLogin = weiboLogin;
    }

    public class UnbindCallback implements ApiCallback {
        public final UnbindWeiboDialogListener parent = UnbindWeiboDialogListener.this;
        private final TipDialog tipDialog;

        UnbindCallback(TipDialog tipDialog) {
            this.tipDialog = tipDialog;
        }

        @Override
        public void onSuccess(JSONObject response) {
            activity.userManager.putValue("wb_nick_name", "");
            // Because weiboLogin is not a TipDialog, this picks DialogTask's extra-then-holder
            // constructor, so extra gets the WeiboLogin and holder gets the dialog, matching the
            // casts in mode 3.
            activity.runOnUiThread(new DialogTask(this, weiboLogin, tipDialog, 3));
        }

        @Override
        public void onFailure(int source, String message) {
            // Here the second argument is a TipDialog and the third a String, so the dialog lands
            // in holder and the message in extra, as mode 4 casts them.
            activity.runOnUiThread(new DialogTask(this, tipDialog, message, 4));
        }
    }
}
