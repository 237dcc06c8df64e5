/*
 * Handles confirming the QQ unbind dialog. The confirm dialog closes, a processing TipDialog
 * appears, and an unbind request goes to the bindQQ endpoint. The inner UnbindCallback clears the
 * stored QQ nickname on success and posts UiUpdateTask type 7. On failure it posts DialogTask type
 * 2 with the error. Both pass the same tip dialog along.
 */
package app.listener;

import android.widget.TextView;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import app.network.ApiRequest;
import app.network.ApiCallback;

import org.json.JSONObject;

public class QqUnbindConfirmListener implements MessageDialog.ConfirmListener {

    public final UserInfoActivity activity;

    public QqUnbindConfirmListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.setType(0);
        tipDialog.message = "处理中...";
        // The text is set on the field and, only when the message view already exists, on the view
        // as well, so either state of the dialog shows it.
        TextView messageView = tipDialog.messageView;
        if (messageView != null) {
            messageView.setText("处理中...");
        }
        tipDialog.show();

        String url = "https://api.service.example/api/user/bindQQ.php";
        ApiRequest request = new ApiRequest(activity, url);
        request.addParam("type", "unbind");
        request.send(new UnbindCallback(tipDialog));
    }

    /**
     * Result of the unbind request; the dispatchers reach the activity through parent.
     */
    public class UnbindCallback implements ApiCallback {
        public final QqUnbindConfirmListener parent = QqUnbindConfirmListener.this;
        public final TipDialog tipDialog;

        public UnbindCallback(TipDialog tipDialog) {
            this.tipDialog = tipDialog;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // The stored QQ nickname is emptied only after the server accepts the unbind.
            activity.userManager.putValue("qq_nick_name", "");
            activity.runOnUiThread(new UiUpdateTask(this, tipDialog, 7));
        }

        @Override
        public void onFailure(int code, String msg) {
            activity.runOnUiThread(new DialogTask(this, tipDialog, msg, 2));
        }
    }
}
