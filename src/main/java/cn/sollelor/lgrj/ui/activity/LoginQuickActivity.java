/*
 * Runs one-tap phone-number login through the login SDK. After it builds the consent text and a
 * loading dialog, it hands this screen's number, slogan, button, checkbox and consent views to the
 * SDK's authorization page and starts eAccountLogin. The SDK reports through QuickLoginCallback.
 * On success, the token from the response's JSON message and the SDK uid are posted to the
 * quick-login endpoint, and the reply goes to LoginQuickCallback. A malformed message and an SDK
 * failure each post a failure tip on the UI thread, told apart by codes 1 and 0.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiRequest;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import com.g.gysdk.EloginActivityParam;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyPreloginResult;

import app.listener.LoginErrorListener;
import app.listener.LoginFailTipRunnable;
import app.listener.LoginQuickCallback;
import app.listener.LoginQuickClickListener;
import app.listener.LoginSubmitListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppThemes;
import app.util.ToolbarHelper;
import app.util.WebLinkSpans;

/**
 * 一键登录界面。
 */
public class LoginQuickActivity extends AppCompatActivity
{
    // 视图组件
    public LinearLayout privacyLayout;
    public CheckBox privacyCheckBox;
    public TextView privacyText;

    public TipDialog tipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_login_quick);

        // 初始化Toolbar
        new ToolbarHelper(this, "", true);

        findViewById(R.id.login_phone).setOnClickListener(new LoginQuickClickListener(this, 0));

        // 获取视图组件
        privacyLayout = findViewById(R.id.privacyLayout);
        privacyCheckBox = findViewById(R.id.cb_privacy);
        privacyText = findViewById(R.id.tv_privacy);

        //获取预取号结果对象
        GyPreloginResult preloginResult = GYManager.getInstance().getPreLoginResult();

        // 设置服务协议
        privacyText.append("我已阅读并同意");
        privacyText.append(WebLinkSpans.createWebLink(this, "《" + preloginResult.getPrivacyName() + "》",
            preloginResult.getPrivacyUrl(), true));
        privacyText.append("及");
        privacyText.append(WebLinkSpans.createWebLink(this, "《用户协议》", "https://app.diary.example/doc/diary/agreement.html", true));
        privacyText.append("和");
        privacyText.append(WebLinkSpans.createWebLink(this, "《隐私政策》", "https://app.diary.example/doc/diary/privacy.html", true));
        privacyText.append("并使用本机号码登录");
        // LinkMovementMethod is what lets the clickable spans inside this TextView receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Taps on the consent text reach the shared listener with code 1, distinct from code 0 on
        // the phone-login view.
        privacyText.setOnClickListener(new LoginQuickClickListener(this, 1));

        // 初始化提示弹窗
        tipDialog = new TipDialog(LoginQuickActivity.this);
        tipDialog.setType(TipDialog.TYPE_LOADING);
        // Both the message field and the message view, if it already exists, are set, so the text
        // is right whether or not the view has been created yet.
        tipDialog.message = "登录中...";
        TextView messageView = tipDialog.messageView;
        if (messageView != null) {
            messageView.setText("登录中...");
        }

        //构造拉起授权页的参数
        EloginActivityParam param = new EloginActivityParam()
            .setActivity(this)
            .setNumberTextview((TextView) findViewById(R.id.number))
            .setSloganTextview((TextView) findViewById(R.id.slogan))
            .setLoginButton(findViewById(R.id.login))
            .setPrivacyCheckbox(privacyCheckBox)
            .setPrivacyTextview(privacyText)
            .setUiErrorListener(new LoginErrorListener(this))
            .setLoginOnClickListener(new LoginSubmitListener(this));

        //使用一键登录接口
        GYManager.getInstance().eAccountLogin(param, 5000, new QuickLoginCallback());
    }

    public class QuickLoginCallback implements GyCallBack
    {
        /**
         * Gives the listener and runnable classes that receive this callback a route back to the
         * enclosing activity.
         */
        public final LoginQuickActivity activity = LoginQuickActivity.this;

        @Override
        public void onSuccess(GYResponse gyResponse) {
            try {
                String msg = gyResponse.getMsg();
                // getMsg must hold a JSON string whose data object contains token; a missing key
                // or bad JSON throws and leads to the failure tip below.
                JSONObject jsonObject = new JSONObject(msg);
                JSONObject dataJson = jsonObject.getJSONObject("data");

                // 获取数据
                String gyUid = gyResponse.getGyuid();
                String token = dataJson.getString("token");

                // 发送登录请求
                ApiRequest request = new ApiRequest(LoginQuickActivity.this, "https://app.diary.example/diary/api/user/loginQuick.php");
                request.addParam("gyUid", gyUid);
                request.addParam("gyToken", token);
                request.send(new LoginQuickCallback(LoginQuickActivity.this));
            } catch (JSONException e) {
                e.printStackTrace();
                // The tip touches views, so it is posted to the UI thread; code 1 marks a
                // malformed SDK message, while onFailed uses code 0.
                runOnUiThread(new LoginFailTipRunnable(this, 1));
            }
        }

        @Override
        public void onFailed(GYResponse gyResponse) {
            runOnUiThread(new LoginFailTipRunnable(this, 0));
        }
    }
}
