package cn.sollelor.lgrj.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import app.diary.data.UserSettings;

import cn.sollelor.lgrj.AppTestCase;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The profile screen's tests: opening it, reading its rows, and the account on both sides. */
public abstract class UserInfoTestCase extends AppTestCase {

    protected UserInfoActivity open() {
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected UserSettings user() {
        return new UserSettings(app(), 0);
    }

    /** The account as the server holds it (a token login answers with the whole profile). */
    protected JSONObject serverUser() throws Exception {
        return post("user/loginToken.php", "token", user().getValue("token", ""), "uid", user().getValue("uid", "")).getJSONObject("data");
    }
}
