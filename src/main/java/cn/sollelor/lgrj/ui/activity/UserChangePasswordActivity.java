/*
 * Password screen that works as either a change or a first-time set, depending on
 * settings.hasPassword(); submitting is handed to ActionClickListener with code 4.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;

import app.diary.data.UserSettings;

import app.listener.ActionClickListener;

import app.util.AppThemes;
import app.util.ToolbarHelper;

public class UserChangePasswordActivity extends AppCompatActivity {
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button submitButton;
    public UserSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_user_change_password);
        // The title starts empty and is filled below once hasPassword is known.
        ToolbarHelper helper = new ToolbarHelper(this, "", true);
        settings = new UserSettings(this, 0);
        oldPasswordInput = findViewById(R.id.old_password);
        newPasswordInput = findViewById(R.id.new_password_1);
        confirmPasswordInput = findViewById(R.id.new_password_2);
        submitButton = findViewById(R.id.button);

        //根据是否已设置密码区分修改密码或设置密码
        if (settings.hasPassword()) {
            helper.titleView.setText("修改密码");
        } else {
            helper.titleView.setText("设置密码");
            oldPasswordInput.setVisibility(View.GONE);
            newPasswordInput.setHint("密码，6-20位字母、数字和符号");
            confirmPasswordInput.setHint("请再次输入密码");
        }

        submitButton.setOnClickListener(new ActionClickListener(this, 4));
    }
}
