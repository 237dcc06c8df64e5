package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiCallback;

import cn.sollelor.lgrj.R;

import app.diary.data.UserSettings;

import listener.ActionRunnable;
import app.listener.LoginSmsClickListener;

import org.json.JSONObject;

import tool.ToastUtil;

import ui.UiActionRunnable;

import app.util.AppThemes;
import app.util.ToolbarHelper;

/**
 * 短信登录界面。
 */
public class LoginSmsActivity extends AppCompatActivity
{
    public UserSettings sms_info;

    public EditText phone_input;   // 电话输入框
    public EditText code_input;    // 验证码输入框
    public TextView sendcode_text; // 发送验证码文本
    public Button submit_button;   // 登录按钮

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.login_sms);

        // 初始化Toolbar
        new ToolbarHelper(this, "", true);

        sms_info = new UserSettings(this, 0);

        // 获取控件句柄
        phone_input = findViewById(R.id.phoneInput);
        code_input = findViewById(R.id.codeInput);
        sendcode_text = findViewById(R.id.textSendCode);
        submit_button = findViewById(R.id.buttonLogin);

        // 注册输入框文本变化监听器
        SmsCodeWatcher watcher = new SmsCodeWatcher();
        // One watcher serves both fields, so an edit in either re-checks both.
        phone_input.addTextChangedListener(watcher);
        code_input.addTextChangedListener(watcher);

        // 注册点击事件监听器
        sendcode_text.setOnClickListener(new LoginSmsClickListener(this, 0));
        submit_button.setOnClickListener(new LoginSmsClickListener(this, 1));
    }

    public class SmsCodeWatcher implements TextWatcher
    {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // 判断是否输入完成
            if(ToastUtil.isPhoneNumber(phone_input.getText().toString()) && code_input.getText().length() == 6) {
                submit_button.setEnabled(true);
            } else {
                submit_button.setEnabled(false);
            }
        }
    }

    /**
     * The SMS request result is handed to the UI thread in both cases. On failure the server
     * message is passed along.
     */
    public class SmsRequestCallback implements ApiCallback
    {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            // 执行UI操作
            runOnUiThread(new UiActionRunnable(this, 14));
        }

        @Override
        public void onFailure(int type, String message) {
            // 执行UI操作
            runOnUiThread(new ActionRunnable(this, message, 23));
        }
    }
}
