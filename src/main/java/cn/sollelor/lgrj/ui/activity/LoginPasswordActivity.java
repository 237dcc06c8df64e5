/*
 * Shows the account-and-password login screen. It applies the current theme, sets up the toolbar
 * and wires the login button to a shared action click listener. One text watcher is attached to
 * both inputs, so editing either field re-checks both and enables the login button only while each
 * holds text. The keyboard is requested for the account field as soon as the screen is created.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import app.listener.ActionClickListener;

import app.util.AppThemes;
import app.util.ToolbarHelper;

/**
 * 密码登录界面
 */
public class LoginPasswordActivity extends AppCompatActivity
{
    // 视图组件
    public EditText accountInput;
    public EditText passwordInput;
    public Button loginButton;

    public TipDialog tipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated under the chosen theme.
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_login_password);

        // 初始化Toolbar
        new ToolbarHelper(this, "", true);

        // 获取视图组件
        accountInput = findViewById(R.id.phoneInput);
        passwordInput = findViewById(R.id.passwordInput);
        loginButton = findViewById(R.id.button_login);

        // 注册按钮点击事件
        loginButton.setOnClickListener(new ActionClickListener(this, 2));

        // 注册输入框文本变化监听器
        PasswordTextWatcher watcher = new PasswordTextWatcher();
        accountInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);

        // Opens the soft keyboard on the account field so typing can start immediately.
        QMUIKeyboardHelper.showKeyboard(accountInput, true);
    }

    public class PasswordTextWatcher implements TextWatcher
    {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // 判断是否输入完成
            if(accountInput.getText().length() > 0 && passwordInput.getText().length() > 0) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    }
}
