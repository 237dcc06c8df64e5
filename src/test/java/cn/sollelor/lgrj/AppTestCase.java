/*
 * Shared base for the app's Robolectric tests. Each test gets its own DiaryServer, started before
 * the test and stopped after it. Helpers post forms straight to that server to set up or check its
 * state. signIn stores a login in UserSettings, so later call requests and the app's own requests
 * carry its token and uid. The app answers on background threads that post to the main looper, so
 * tests drive it through waitUntil. The other helpers make WeChat look installed, deliver a WeChat
 * auth answer, and find a WebView in a view tree.
 */
package cn.sollelor.lgrj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.diary.data.UserSettings;
import app.util.AppUtils;

import cn.sollelor.lgrj.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DiaryServer;

/**
 * What the tests share: a fresh stand-in server for each test (the app's requests reach it through
 * ApiRequest's server setting), a way to wait while the app's requests answer on their own threads
 * and post to the main looper, and a user signed in as the app's login screens sign one in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Replaced for every test. A subclass may stop it and assign a new one, and stopServer then
     * stops whichever server the field holds.
     */
    protected DiaryServer server;

    @Before
    public void startServer() {
        server = DiaryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // Deadline in wall-clock time, 10 000 ms from now. It does not depend on the looper clock
        // that idleFor advances.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Runs every main-looper task due within the next 50 ms of looper time. Delayed posts,
            // such as dialogs that close by themselves, therefore come due quickly even though
            // each real sleep is only 10 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Gives the app's worker threads real time to finish and post their results before
                // the condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A form POST straight to the stand-in server (for setting up and checking its state). */
    protected JSONObject post(String path, String... params) throws IOException, JSONException {
        FormBody.Builder form = new FormBody.Builder();
        // Params are name/value pairs: ("mobile", "13800000001") becomes one form field. An odd
        // count throws at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // Every path is resolved under /lgrj/api/ on the server, for example user/getVerCode.php.
        Request request = new Request.Builder().url(server.baseUrl() + "/lgrj/api/" + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The try block closes the response after its body is read. A body that is not a JSON
            // object throws JSONException.
            return new JSONObject(response.body().string());
        }
    }

    /** The data of a successful answer, with the stored login's token and uid added to the params. */
    protected JSONObject call(String path, String... params) throws IOException, JSONException {
        UserSettings user = new UserSettings(app(), 0);
        // Four extra slots hold the login. For params ("category_name", "旅行") the array has 6
        // entries: the token pair at 2 and 3, the uid pair at 4 and 5.
        String[] all = new String[params.length + 4];
        System.arraycopy(params, 0, all, 0, params.length);
        all[params.length] = "token";
        // Empty when nobody is signed in, so the server gets an empty token rather than no token
        // field.
        all[params.length + 1] = user.getValue("token", "");
        all[params.length + 2] = "uid";
        all[params.length + 3] = user.getValue("uid", "");
        JSONObject answer = post(path, all);
        // Any nonzero code fails the test at once, with the whole answer in the message, so a
        // failed setup step cannot pass unnoticed.
        if (answer.getInt("code") != 0) {
            throw new AssertionError(path + ": " + answer);
        }
        // Null when the answer has no data object.
        return answer.optJSONObject("data");
    }

    /**
     * Signs the mobile in on the stand-in server with an SMS code and stores the login as the app's
     * login callbacks do (UserSettings.saveLoginInfo); a password is set when one is given.
     */
    protected JSONObject signIn(String mobile, String password) throws IOException, JSONException {
        // The code must be requested first. lastCode then reads the code the server issued for
        // this mobile.
        post("user/getVerCode.php", "mobile", mobile);
        JSONObject login = post("user/loginSms.php", "mobile", mobile, "verCode", server.lastCode(mobile)).getJSONObject("data");
        // Must come before the call below, which reads the token and uid from these stored
        // settings.
        new UserSettings(app(), 0).saveLoginInfo(login);
        if (password != null) {
            // The password goes through AppUtils.computeSign before it is sent as newPwd.
            call("user/setPassword.php", "newPwd", AppUtils.computeSign(password));
            // Stored as the string "true", next to what the server was told.
            new UserSettings(app(), 0).putValue("has_password", "true");
        }
        return login;
    }

    /** Makes WeChat installed on the device, so the WeChat SDK sends the app's requests to it. */
    protected static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only the package name is set, and that is enough for the package manager to list the
        // package as installed.
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /**
     * Plays WeChat answering an auth request with a code: the answer reaches the app's
     * WXEntryActivity packed as WeChat's SDK packs it; returns that activity.
     */
    protected static WXEntryActivity answerFromWeChat(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        // The response fields travel as bundle extras, alongside the SDK message extras added
        // below.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent answer = new Intent(app(), WXEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        // setup takes the activity through create, start and resume, so it has handled this intent
        // before it is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    /** The first WebView in a view tree (an SDK's page keeps its own). */
    protected static WebView findWebView(View view) {
        // Searches depth first in child order, so the first WebView met wins. Returns null when
        // the tree has none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
