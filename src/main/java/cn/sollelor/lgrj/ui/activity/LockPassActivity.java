/*
 * Either unlocks the app with the stored lock password (mode 0) or lets the user set one (mode 1),
 * chosen by the intent's mode extra. In unlock mode every edit is hashed with Md5Util and compared
 * with the saved hash. Fingerprint authentication also runs when it is enabled and available.
 * Either success calls navigateToMain, which forwards the two update-time extras to MainActivity.
 * In mode 1 the set button's LockPassClickListener does the work.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import app.listener.FingerprintAuthCallback;
import app.listener.LockPassClickListener;
import app.listener.LockPassForgetClickListener;
import app.diary.data.UserSettings;
import app.util.AppThemes;
import app.util.Md5Util;
import app.util.ToolbarHelper;

public class LockPassActivity extends AppCompatActivity {

    public static final int NO_MODE = -1;

    // 0 打开密码锁，1 设置密码锁
    public int mode;
    public ToolbarHelper titleBar;
    public TextView hintText;
    public EditText passwordInput;
    public Button setPassButton;
    // 已保存的密码
    public String savedPassword;

    /**
     * Copied unchanged from the launching intent into the intent for MainActivity.
     */
    public String diaryUpdateTime;
    public String categoryUpdateTime;

    // 用户配置助手
    public UserSettings lockHelper;

    // 指纹监听的取消信号，离开本界面时取消
    public CancellationSignal fingerprintCancel = new CancellationSignal();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppThemes.applyCurrentTheme(this);

        setContentView(R.layout.activity_lock_pass);

        // 自定义导航栏
        titleBar = new ToolbarHelper(this, "", true);

        // 配置助手
        lockHelper = new UserSettings(this, 0);

        passwordInput = findViewById(R.id.password);
        QMUIKeyboardHelper.showKeyboard(passwordInput, 100);

        // The watcher is attached before hintText, mode and savedPassword are set, which works
        // because it only fires on later edits.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears an earlier hint.
                hintText.setText("");

                // There is no submit step: the screen unlocks as soon as the text hashes to the
                // saved value. mode is tested first, so savedPassword, loaded only in mode 0, is
                // never read in mode 1.
                if (mode == 0 && savedPassword.equals(Md5Util.md5Hex(passwordInput.getText().toString()))) {
                    // 密码锁模式，密码输入正确，进首页
                    navigateToMain();
                }
            }
        });

        hintText = findViewById(R.id.hint);

        findViewById(R.id.back).setOnClickListener(new LockPassClickListener(this, 0));

        setPassButton = findViewById(R.id.set_pass);

        Intent intent = getIntent();

        // 模式
        mode = intent.getIntExtra("mode", 0);

        // 跳转首页时传递的更新时间
        diaryUpdateTime = intent.getStringExtra("diaryUpdateTime");
        categoryUpdateTime = intent.getStringExtra("categoryUpdateTime");

        switch (mode) {
            case 0: /* 密码锁模式 */
                titleBar.titleView.setText("密码锁");
                findViewById(R.id.create_settings).setVisibility(View.GONE);

                // 获取密码
                savedPassword = lockHelper.getLockPass();

                FingerprintManager fm = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                // All three checks must pass; otherwise only the password can unlock.
                if (lockHelper.isLockFingerprint() &&
                        fm.isHardwareDetected() &&
                        fm.hasEnrolledFingerprints()) {
                    // 监听指纹识别
                    fm.authenticate(null, fingerprintCancel, 0, new FingerprintAuthCallback(this), null);
                }

                TextView forget = findViewById(R.id.forget_password);
                forget.setVisibility(View.VISIBLE);
                forget.setOnClickListener(new LockPassForgetClickListener(this));
                break;
            case 1: /* 设置密码锁 */
                titleBar.titleView.setText("设置密码锁");
                setPassButton.setOnClickListener(new LockPassClickListener(this, 1));
                break;
        }
    }

    /**
     * Cancels fingerprint listening first so a later match does not start MainActivity again, then
     * finishes so back does not return to the lock screen.
     */
    public final void navigateToMain() {
        fingerprintCancel.cancel();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("diaryUpdateTime", diaryUpdateTime);
        intent.putExtra("categoryUpdateTime", categoryUpdateTime);

        startActivity(intent);

        // 销毁当前界面
        LockPassActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Goes on to the main screen when a screen started from here returns RESULT_OK and no lock
        // password is stored any longer.
        if (resultCode == RESULT_OK && lockHelper.getLockPass().isEmpty()) {
            navigateToMain();
        }
    }
}
