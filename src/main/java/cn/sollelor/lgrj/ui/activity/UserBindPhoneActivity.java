/*
 * Phone binding screen that collects a phone number and a code, enabling submit only while both
 * are non-empty. Send-code and submit go to BindPhoneClickListener with 0 and 1. A non-empty
 * autCode extra switches the phone hint to a new-number prompt for rebinding.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;

import app.diary.data.UserSettings;

import app.listener.BindPhoneClickListener;

import app.util.AppThemes;
import app.util.ToolbarHelper;

public class UserBindPhoneActivity extends AppCompatActivity {
    public String autCode;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView sendCodeView;
    public Button submitButton;
    public UserSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_user_bind_phone);
        new ToolbarHelper(this, "手机号绑定", true);
        // Null when the caller passes no autCode extra, as the settings screen does when it starts
        // this screen for request 1001.
        autCode = getIntent().getStringExtra("autCode");
        settings = new UserSettings(this, 0);
        phoneInput = findViewById(R.id.cell_phone);
        codeInput = findViewById(R.id.aut_code);
        sendCodeView = findViewById(R.id.send_code);
        submitButton = findViewById(R.id.button);

        if (autCode != null && !autCode.isEmpty()) {
            //输入新的手机号更换绑定
            phoneInput.setHint("新手机号");
        }

        //添加文本输入监听事件
        InputWatcher watcher = new InputWatcher();
        // One watcher serves both fields, since the enable rule reads both on every edit.
        phoneInput.addTextChangedListener(watcher);
        codeInput.addTextChangedListener(watcher);
        BindPhoneClickListener sendListener = new BindPhoneClickListener(this, 0);
        sendCodeView.setOnClickListener(sendListener);
        BindPhoneClickListener buttonListener = new BindPhoneClickListener(this, 1);
        submitButton.setOnClickListener(buttonListener);
    }

    //内部类，用于监听文本输入
    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Both lengths are read fresh on every edit, so clearing either field disables submit
            // again; until the first edit, the button keeps the state set in the layout.
            submitButton.setEnabled(phoneInput.getText().length() != 0 && codeInput.getText().length() != 0);
        }
    }
}
