/*
 * Phone verification screen: it shows the mobile number stored in the account settings, masked
 * through AppUtils.maskPhone. The send-code view goes to SmsClickListener with 0, and the submit
 * button with 1.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;

import app.diary.data.UserSettings;

import app.listener.SmsClickListener;

import app.util.AppThemes;
import app.util.AppUtils;
import app.util.ToolbarHelper;

public class UserAutSmsActivity extends AppCompatActivity {
    public TextView sendCodeView;
    public EditText codeInput;
    public Button submitButton;
    public UserSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_user_aut_sms);
        new ToolbarHelper(this, "手机验证", true);
        settings = new UserSettings(this, 0);
        codeInput = findViewById(R.id.aut_code);
        sendCodeView = findViewById(R.id.send_code);
        submitButton = findViewById(R.id.button);

        TextView hintView = findViewById(R.id.phone_hint);
        // The mobile number comes from the account settings built with 0, not from the intent.
        hintView.setText(AppUtils.maskPhone(settings.getMobile()));
        sendCodeView.setOnClickListener(new SmsClickListener(this, 0));
        submitButton.setOnClickListener(new SmsClickListener(this, 1));
    }
}
