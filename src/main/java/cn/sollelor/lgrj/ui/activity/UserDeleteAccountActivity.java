/*
 * Shows the first account-deletion screen. The delete button follows the agreement checkbox, and
 * it opens the confirmation screen with request code 1. This screen closes itself when the
 * confirmation screen returns the extra isFinish=true. The checkbox label mixes plain text with a
 * tappable link to the terms page.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.sollelor.lgrj.R;

import app.util.AppThemes;
import app.util.AppUtils;
import app.util.ToolbarHelper;

public class UserDeleteAccountActivity extends androidx.appcompat.app.AppCompatActivity {

    public Button deleteButton;
    public CheckBox agreeCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_user_delete_account);
        new ToolbarHelper(this, "注销账户", true);

        agreeCheckBox = findViewById(R.id.user_delete_agree);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // deleteButton is assigned just below, but this listener fires only on later check
                // changes, so the field is set by then.
                deleteButton.setEnabled(isChecked);
            }
        });

        deleteButton = findViewById(R.id.user_delete_button1);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserDeleteAccountActivity.this, UserDeleteAccountConfirmActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        // The label is cleared and then rebuilt with append, so the link span from createUrlSpan
        // keeps its styling and click target.
        agreeCheckBox.setText("");
        agreeCheckBox.append("我已阅读并同意");
        agreeCheckBox.append(AppUtils.createUrlSpan(this, "《账号注销协议》", "https://app.example/doc/lgrj/user_close_terms.html", true));
        // Without LinkMovementMethod the span would be drawn but taps on it would not reach the
        // link.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked. Any returned intent carrying isFinish=true
        // closes this screen, so finishing the confirmation also leaves the deletion flow.
        if (data != null) {
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if (isFinish) {
                finish();
            }
        }
    }
}
