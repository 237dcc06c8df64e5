/*
 * Builds the settings screen from two UserSettings objects. The one built with 0 is read for
 * account data such as the mobile number and lock password, and the one built with 1 for display
 * options. Most rows are wired to SettingsClickListener or SettingsCheckedListener, with an
 * integer that selects the action. Turning on the lock password is a chain: toggleLockPass may
 * start phone binding (request 1001), whose result re-enters toggleLockPass, and then the lock
 * password screen (request 1002). onActivityResult unchecks the switch whenever that chain does
 * not end with RESULT_OK.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.network.ApiCallback;
import app.network.ApiRequest;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

import app.diary.data.UserSettings;

import app.listener.MessageTask;
import app.listener.SettingsCheckedListener;
import app.listener.SettingsClickListener;
import app.listener.SettingsDialogListener;

import app.util.AppThemes;
import app.util.ToolbarHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    public SwitchCompat moodListSwitch;
    public SwitchCompat lockSwitch;
    public LinearLayout moodListRow;
    public SwitchCompat moodEnableSwitch;
    public SwitchCompat fingerprintSwitch;
    public LinearLayout moodEnableRow;
    public TextView darkModeLabel;
    public UserSettings accountSettings;
    public UserSettings appSettings;

    //开启或关闭解锁密码
    public final void toggleLockPass() {
        if (lockSwitch.isChecked()) {
            if (accountSettings.getMobile().isEmpty()) {
                MessageDialog dialog = new MessageDialog(this, "绑定手机", "请先绑定手机号，用于忘记密码时找回");
                dialog.cancelText = "取消";
                dialog.cancelListener = new SettingsDialogListener(this, 0);
                dialog.confirmText = "去绑定";
                dialog.confirmListener = new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(MessageDialog view) {
                        Intent intent = new Intent(SettingsActivity.this, UserBindPhoneActivity.class);
                        startActivityForResult(intent, 1001);
                        view.dismiss();
                    }
                };
                dialog.show();
            } else {
                Intent intent = new Intent(this, LockPassActivity.class);
                intent.putExtra("mode", 1);
                startActivityForResult(intent, 1002);
            }

            // Enabling is completed by the started screen, so no request is sent on this path.
            return;
        }

        ApiRequest request = new ApiRequest(this, "https://app.diary.example/lgrj/api/user/modifyInfo.php");
        request.addParam("lockPass", "");
        request.addParam("lockFingerprint", 0);
        request.send(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Callbacks move to the UI thread through runOnUiThread before any view work.
                // MessageTask code 27 carries the JSON result and code 26 the failure message.
                runOnUiThread(new MessageTask(SettingsActivity.this, result, 27));
            }

            @Override
            public void onFailure(int status, String message) {
                runOnUiThread(new MessageTask(SettingsActivity.this, message, 26));
            }
        });
    }

    //拼接请求参数
    public final String queryParam(String key, String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        try {
            return "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    //在内置网页中打开链接
    public final void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_settings);

        new ToolbarHelper(this, "设置", true);
        accountSettings = new UserSettings(this, 0);
        appSettings = new UserSettings(this, 1);

        findViewById(R.id.setItemAccount).setOnClickListener(new SettingsClickListener(this, 0));
        moodListRow = findViewById(R.id.setItemMoodListShow);

        moodListSwitch = findViewById(R.id.settingItemMoodListShowSwitch);
        // Here the state is restored before the listener is attached, so restoring it does not
        // fire SettingsCheckedListener.
        moodListSwitch.setChecked(appSettings.isMoodListShown());
        moodListSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 0));
        moodEnableRow = findViewById(R.id.setItemMoodEnable);

        moodEnableSwitch = findViewById(R.id.settingItemMoodEnableSwitch);
        moodEnableSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 1));
        // Here the listener is attached first, so a stored true value fires
        // SettingsCheckedListener(this, 1) once during creation.
        moodEnableSwitch.setChecked(appSettings.isMoodEnabled());

        //解锁密码开关
        lockSwitch = findViewById(R.id.settingItemPassLockSwitch);
        // The lock switches use click listeners, not checked-change listeners, so the setChecked
        // calls that restore state here and in onActivityResult never start the lock flow.
        lockSwitch.setOnClickListener(new SettingsClickListener(this, 4));
        // A non-empty stored lock password means the lock is on.
        lockSwitch.setChecked(!accountSettings.getLockPass().isEmpty());
        fingerprintSwitch = findViewById(R.id.settingItemFingerprintLockSwitch);
        fingerprintSwitch.setOnClickListener(new SettingsClickListener(this, 5));
        fingerprintSwitch.setChecked(accountSettings.isLockFingerprint());

        darkModeLabel = findViewById(R.id.setItemDarkModeValue);
        String[] items = getResources().getStringArray(R.array.darkMode);
        // getDarkMode() is used as an array index, so it must stay within darkMode.
        darkModeLabel.setText(items[appSettings.getDarkMode()]);
        findViewById(R.id.setItemDarkMode).setOnClickListener(new SettingsClickListener(this, 6));

        findViewById(R.id.setItemPrivacy).setOnClickListener(new SettingsClickListener(this, 7));
        findViewById(R.id.setItemPrivacyShared).setOnClickListener(new SettingsClickListener(this, 8));
        findViewById(R.id.setItemInfoCollect).setOnClickListener(new SettingsClickListener(this, 9));
        findViewById(R.id.setItemFeedback).setOnClickListener(new SettingsClickListener(this, 10));

        findViewById(R.id.setItemComment).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.setItemAbout).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.setItemLogout).setOnClickListener(new SettingsClickListener(this, 3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK && !accountSettings.getMobile().isEmpty()) {
                // The switch is still checked, so this second call takes the branch that opens the
                // lock password screen.
                toggleLockPass();
            } else {
                lockSwitch.setChecked(false);
            }

            return;
        }

        // Request 1002 with RESULT_OK leaves the switch checked; any other result, including a
        // cancelled screen, unchecks it.
        if (requestCode == 1002 && resultCode != RESULT_OK) {
            lockSwitch.setChecked(false);
        }
    }
}
