/*
 * Login screen with five sign-in buttons, each passing LoginClickListener its own number from 0 to
 * 4, and one-key login initialised through GYManager. The agreement checkbox must be ticked first;
 * checkAgreement enforces this with a toast and a shake. Authorisation results from the QQ and
 * Weibo SDKs come back through onActivityResult. startMain opens the main screen in a fresh task.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.g.gysdk.GYManager;
import com.g.gysdk.GyConfig;
import com.sina.weibo.sdk.openapi.IWBAPI;

import auth.social.QqLogin;
import auth.social.WeiboSdk;
import cn.sollelor.lgrj.R;
import util.DensityUtil;
import app.listener.LoginClickListener;
import app.listener.OneKeyLoginCallback;
import qqsdk.UiListener;
import qqsdk.Tencent;
import app.diary.data.UserSettings;
import app.common.ToastUtil;
import app.util.AppThemes;
import app.util.AppUtils;
import app.util.ToolbarHelper;

import java.util.Objects;

public class LoginActivity extends AppCompatActivity {

    public CheckBox agreementCheck;
    public boolean agreementAccepted = false;

    // 第三方登录助手
    public QqLogin loginHelper;
    public UiListener authListener;

    // 用户配置助手
    public UserSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppThemes.applyCurrentTheme(this);

        // 布局
        setContentView(R.layout.activity_login);

        // 导航栏修饰
        new ToolbarHelper(this, "", true);

        agreementCheck = findViewById(R.id.agree_checkbox);
        // The label is cleared and rebuilt from plain text and two link spans.
        agreementCheck.setText("");
        agreementCheck.append("我已阅读并同意");

        // 用户协议
        agreementCheck.append(AppUtils.createUrlSpan(this, "《用户协议》", "https://docs.example/app/agreement.html", true));
        agreementCheck.append("和");

        // 隐私政策
        agreementCheck.append(AppUtils.createUrlSpan(this, "《隐私政策》", "https://docs.example/app/privacy.html", true));
        // Needed so taps on the link spans inside the checkbox open them.
        agreementCheck.setMovementMethod(LinkMovementMethod.getInstance());

        settings = new UserSettings(this, 0);

        // 登录按钮事件监听
        findViewById(R.id.login_phone).setOnClickListener(new LoginClickListener(this, 0));
        findViewById(R.id.login_wechat).setOnClickListener(new LoginClickListener(this, 1));
        findViewById(R.id.login_qq).setOnClickListener(new LoginClickListener(this, 2));
        findViewById(R.id.login_weibo).setOnClickListener(new LoginClickListener(this, 3));
        findViewById(R.id.login_password).setOnClickListener(new LoginClickListener(this, 4));

        loginHelper = new QqLogin(this);

        // 初始化一键登录
        GYManager.getInstance().init(
                GyConfig.with(getApplicationContext())
                        .callBack(new OneKeyLoginCallback(this))
                        .build());
    }
    
    /**
     * Returns true when the box is ticked. Otherwise it shows a toast, shakes the checkbox and
     * returns false so the caller stops the login.
     */
    public final boolean checkAgreement() {
        if (!agreementCheck.isChecked()) {
            // 未选中复选框
            // 提示
            ToastUtil.showToast(this, "请阅读并勾选协议", Toast.LENGTH_SHORT, null);

            // 抖动动画
            int distance = DensityUtil.dpToPx(getApplicationContext(), 2);

            // Swings between +2dp and -2dp horizontally; CycleInterpolator(3) repeats the swing
            // three times within the 500 ms.
            TranslateAnimation animation = new TranslateAnimation(distance, -distance, 0, 0);
            animation.setInterpolator(new CycleInterpolator(3));
            animation.setDuration(500);

            agreementCheck.startAnimation(animation);

            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the QQ login request is routed to Tencent, together with authListener, which this
        // class never assigns itself.
        if (requestCode == Tencent.REQUEST_LOGIN) {
            // 第三方授权结果
            Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
        }
        // 微博授权回调
        IWBAPI sdkInstance;
        // The Weibo SDK sees every result, whatever its requestCode, once WeiboSdk.sdkInstance
        // exists.
        if ((sdkInstance = WeiboSdk.sdkInstance) != null)
            sdkInstance.authorizeCallback(this, requestCode, resultCode, data);
    }

    /**
     * NEW_TASK with CLEAR_TASK discards the existing back stack, including this login screen, so
     * back from the main screen does not come here. The two update times are forwarded as extras.
     */
    public static void startMain(LoginActivity loginActivity, String diaryUpdateTime, String categoryUpdateTime) {
        Objects.requireNonNull(loginActivity);
        // 进首页
        Intent intent = new Intent(loginActivity, MainActivity.class);
        // 清空当前界面任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 传递更新时间
        intent.putExtra("diaryUpdateTime", diaryUpdateTime);
        intent.putExtra("categoryUpdateTime", categoryUpdateTime);
        // 打开主页
        loginActivity.startActivity(intent);
    }
}
