/*
 * Drives login by SMS code. The phone and code fields share one watcher that enables the submit
 * button only for a valid mobile number and a six-character code. The send-code text and the
 * submit button both use LoginSmsClickListener, told apart by codes 0 and 1. SmsRequestCallback
 * turns API responses into UI work on the main thread: success goes through ActionRunnable with
 * code 14, and failure goes through MessageTask with the server's message and code 23.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiCallback;

import cn.sollelor.lgrj.R;

import app.diary.data.UserSettings;

import app.listener.MessageTask;
import app.listener.LoginSmsClickListener;

import org.json.JSONObject;

import app.common.ToastUtil;

import app.ui.ActionRunnable;

import app.util.AppThemes;
import app.util.ToolbarHelper;

/**
 * 短信登录界面。
 */
public class LoginSmsActivity extends AppCompatActivity
{
    public static final int DEFAULT_FLAG = 0;

    public UserSettings settings;

    public EditText phoneInput;   // 电话输入框
    public EditText codeInput;    // 验证码输入框
    public TextView sendCodeText; // 发送验证码文本
    public Button submitButton;   // 登录按钮

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_login_sms);

        // 初始化Toolbar
        new ToolbarHelper(this, "", true);

        settings = new UserSettings(this, 0);

        // 获取控件句柄
        phoneInput = findViewById(R.id.phoneInput);
        codeInput = findViewById(R.id.codeInput);
        sendCodeText = findViewById(R.id.textSendCode);
        submitButton = findViewById(R.id.button_login);

        // 注册输入框文本变化监听器
        SmsCodeWatcher watcher = new SmsCodeWatcher();
        phoneInput.addTextChangedListener(watcher);
        codeInput.addTextChangedListener(watcher);

        // 注册点击事件监听器
        sendCodeText.setOnClickListener(new LoginSmsClickListener(this, 0));
        submitButton.setOnClickListener(new LoginSmsClickListener(this, 1));
    }

    public class SmsCodeWatcher implements TextWatcher
    {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // 判断是否输入完成
            if(ToastUtil.isMobile(phoneInput.getText().toString()) && codeInput.getText().length() == 6) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    public class SmsRequestCallback implements ApiCallback
    {
        /**
         * Exposes the enclosing activity to the runnables that receive this callback object.
         */
        public final LoginSmsActivity owner = LoginSmsActivity.this;

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // 执行UI操作
            runOnUiThread(new ActionRunnable(this, 14));
        }

        @Override
        public void onFailure(int type, String message) {
            // 执行UI操作
            runOnUiThread(new MessageTask(this, message, 23));
        }
    }
}
