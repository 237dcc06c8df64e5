/*
 * Saves a nickname typed into the input dialog by sending it to modifyInfo, then closes the
 * dialog; the reply refreshes the activity.
 */
package cn.sollelor.lgrj.ui.activity;

import app.network.ApiRequest;

import cn.sollelor.lgrj.widget.dialog.InputDialog;

public class NicknameInputListener implements InputDialog.InputListener {

    public final UserInfoActivity activity;

    public NicknameInputListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(InputDialog inputDialog, String text) {
        ApiRequest request = new ApiRequest(activity, "https://app.example/lgrj/api/user/modifyInfo.php");
        // The server field is named "nicename", and the text is sent exactly as entered.
        request.addParam("nicename", text);
        request.send(activity.new UserInfoRefreshCallback());
        inputDialog.dismiss();
    }
}
