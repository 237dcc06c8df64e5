/*
 * Drives the set-lock-password screen. Action 0 closes the activity; any other action runs a
 * two-entry flow. The first valid entry is kept in savedPassword and the screen asks for it again.
 * A matching second entry is MD5-hashed and sent to modifyInfo with a LockPassSaveCallback. A
 * mismatch only shows a hint and leaves savedPassword set, so the next try is checked against the
 * first entry again.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;

import app.util.Md5Util;
import cn.sollelor.lgrj.ui.activity.LockPassActivity;

import cn.sollelor.lgrj.R;

import app.network.ApiRequest;

public final class LockPassClickListener implements View.OnClickListener {
    public final int action;
    public final LockPassActivity activity;

    public LockPassClickListener(LockPassActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                LockPassActivity host = activity;
                host.finish();
                break;
            }
            default: {
                LockPassActivity host = activity;
                // The length checks come before the saved-password branch, so both entries must be
                // 4 to 10 characters. For example, "123" only shows the minimum-length hint and
                // changes no state.
                if (host.passwordInput.getText().length() == 0) {
                    host.hintText.setText("请输入密码");
                } else if (host.passwordInput.getText().length() < 4) {
                    host.hintText.setText("密码长度不能小于4位");
                } else if (host.passwordInput.getText().length() > 10) {
                    host.hintText.setText("密码长度不能大于10位");
                } else if (host.savedPassword == null) {
                    // Storing the first entry switches the screen to confirm mode: new title,
                    // cleared field and a Finish button label.
                    host.savedPassword = host.passwordInput.getText().toString();
                    ((TextView) host.findViewById(R.id.title)).setText("再次输入密码");
                    host.passwordInput.setText("");
                    host.setPassButton.setText(host.getText(R.string.button_Finish));
                } else if (host.passwordInput.getText().toString().equals(host.savedPassword)) {
                    String url = "https://api.service.example/api/user/modifyInfo.php";
                    ApiRequest request = new ApiRequest(host, url);
                    // Only the hash of the confirmed password goes to the server, never the plain
                    // text.
                    request.addParam("lockPass", Md5Util.md5Hex(host.savedPassword));
                    request.send(new LockPassSaveCallback(host));
                } else {
                    host.hintText.setText("两次输入的密码不一致");
                }
                break;
            }
        }
    }
}
