/*
 * Gates app start on the stored privacy agreement and then routes the user. Without the
 * "agreeProtocol" flag it shows a dialog that cannot be cancelled. Its notice text carries spans
 * for the two policy titles, and its two buttons share AgreementClickListener. With the flag,
 * third-party SDKs are started and the session chooses between a token login request and the login
 * screen. navigateNext takes the activity plus two update-time strings and either opens the lock
 * screen, when a lock password is set, or runs UpdateCheckTask on a background thread.
 */
package cn.sollelor.lgrj.ui.splash;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.MyApplication;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.LockPassActivity;
import cn.sollelor.lgrj.ui.activity.LoginActivity;

import app.network.ApiRequest;

import app.diary.data.UserSettings;

import splash.AgreementClickListener;
import splash.AgreementLinkSpan;
import splash.PrivacyLinkSpan;
import splash.TokenLoginCallback;
import splash.UpdateCheckTask;

import storage.LocalStorage;

import app.util.AppThemes;

public class SplashActivity extends AppCompatActivity
{
 
 public MyApplication app;
 public LocalStorage preferences;
 public UserSettings session;
 public long startTime;
 public long elapsedTime;

 public static final int DEFAULT_MODE = 0;
 
 @Override
 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  AppThemes.applyCurrentTheme(this);
  setContentView(R.layout.activity_splash);
  app = (MyApplication) getApplication();
  session = new UserSettings(this, 0);
  startTime = System.currentTimeMillis();
  preferences = new LocalStorage(this);
  // A missing key reads as false, so a first launch takes the dialog path.
  boolean isAgreeProtocol = preferences.preferences.getBoolean("agreeProtocol", false);
  if (!isAgreeProtocol)
  {
   // Opaque white background placed behind both policy titles.
   final int normalColor = 0xFFFFFFFF;
   AlertDialog dialog=new AlertDialog.Builder(this).create();
   // The dialog is shown before its window content is replaced, because AlertDialog installs its
   // own layout when first shown and would otherwise overwrite the custom one.
   dialog.show();
   // Neither back nor an outside tap closes it, so one of the two buttons must be pressed.
   dialog.setCancelable(false);
   Window window=dialog.getWindow();
   if(window!=null){
    window.setContentView(R.layout.dialog_privacy);
    window.setGravity(Gravity.CENTER);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager.LayoutParams layoutParams=window.getAttributes();
    // MATCH_PARENT makes the dialog full width.
    layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
    // Assigning flags replaces every flag the window had with FLAG_DIM_BEHIND alone; with
    // dimAmount 0.5 the activity behind is dimmed halfway.
    layoutParams.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    layoutParams.dimAmount=0.5f;
    window.setAttributes(layoutParams);
    TextView textView=window.findViewById(R.id.dialog_privacy_content);
    textView.setText("欢迎使用，我们非常重视您的隐私和个人信息保护。\n未您的经授权，我们不会收集、使用和共享您的个人信息。\n在您使用我们的服务前，请充分阅读并理解《用户协议》和《隐私政策》");
    String text="欢迎使用，我们非常重视您的隐私和个人信息保护。\n未您的经授权，我们不会收集、使用和共享您的个人信息。\n在您使用我们的服务前，请充分阅读并理解《用户协议》和《隐私政策》";
    SpannableStringBuilder builder=new SpannableStringBuilder();
    builder.append(text);
    String agreeText="《用户协议》";
    // The search for the first title begins at offset 70, and the second search begins where the
    // first title ends, so the privacy title must come after the agreement title in the notice.
    int start=text.indexOf(agreeText,70);
    int end=start+agreeText.length();
    builder.setSpan(new AgreementLinkSpan(this,window),start,end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    builder.setSpan(new BackgroundColorSpan(normalColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    String privacyText="《隐私政策》";
    start=text.indexOf(privacyText,end);
    end=start+privacyText.length();
    builder.setSpan(new PrivacyLinkSpan(this,window),start,end, 0);
    builder.setSpan(new BackgroundColorSpan(normalColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    // Lets the text view pass taps on to any clickable spans in the text; without it span clicks
    // are not dispatched.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(builder, TextView.BufferType.SPANNABLE);
    TextView buttonRefuse=window.findViewById(R.id.dialog_privacy_cancel);
    // The last argument tells the shared listener which view it serves: 0 for the cancel view, 1
    // for the agree view.
    buttonRefuse.setOnClickListener(new AgreementClickListener(this,dialog,0));
    TextView buttonAgree=window.findViewById(R.id.dialog_privacy_agree);
    buttonAgree.setOnClickListener(new AgreementClickListener(this,dialog,1));
   }
  }
  else
  {
   // In this file SDKs are initialized only on the already-agreed path.
   app.initThirdPartySdks();
   if (session.isLogin())
   {
    // A saved login is refreshed with a token-login request, and TokenLoginCallback receives this
    // activity to continue from the response.
    ApiRequest updateRequest=new ApiRequest(this, "https://api.diary.example/lgrj/api/user/loginToken.php");
    updateRequest.send(new TokenLoginCallback(this));
   }
   else
   {
    goToLogin();
   }
  }
 }
 
 /**
  * Static, so callers holding the activity can continue navigation; it reads the lock password
  * from the activity's session.
  */
 public static void navigateNext(SplashActivity context,boolean isEnsure, String diaryLastUpdateTime, String categoryLastUpdateTime)
 {
  if (context.session.getLockPass().length() > 0)
  { 
   Intent intent=new Intent(context, LockPassActivity.class);
   // The extras carry the mode and both update times to the lock screen; isEnsure is not forwarded
   // on this path.
   intent.putExtra("mode", DEFAULT_MODE);
   intent.putExtra("diaryUpdateTime", diaryLastUpdateTime);
   intent.putExtra("categoryUpdateTime", categoryLastUpdateTime);
   context.startActivity(intent);
   context.finish();
  }
  else
  {
   // The update check runs off the main thread, and the splash activity is not finished here on
   // this path.
   UpdateCheckTask task=new UpdateCheckTask(context,isEnsure,diaryLastUpdateTime,categoryLastUpdateTime);
   Thread thread=new Thread(task);
   thread.start();
  }
 }
 
 public final void goToLogin()
 {
  // Finishing after starting LoginActivity removes the splash screen from the back stack.
  Intent intent = new Intent(this, LoginActivity.class);
  startActivity(intent);
  finish();
 }

}
