/*
 * Base for the diary-screen tests: before each test it signs in a user, and its helpers create
 * diaries and categories on the server through call. openMain then launches MainActivity with the
 * update times a token login reports, so the screen syncs what was created. Tests should upload
 * and add categories first and call openMain last, since the sync starts when MainActivity starts.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;

import cn.sollelor.lgrj.AppTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The diary screens' tests: a signed-in user whose diaries are stored on the stand-in server and
 * synced into the app's database by MainActivity, as after a login.
 */
public abstract class DiaryTestCase extends AppTestCase {

    @Before
    public void signInUser() throws Exception {
        signIn("13800000001", null);
    }

    /** Stores a diary on the server (as the editor uploads one); returns its id. */
    protected long upload(String date, String title, String... more) throws Exception {
        // The array holds name/value pairs: six slots for date, title and content, then the
        // caller's extra pairs copied after them in order. For example, more = {"category_id",
        // "3"} gives eight entries.
        String[] params = new String[6 + more.length];
        params[0] = "date";
        params[1] = date;
        params[2] = "title";
        params[3] = title;
        params[4] = "content";
        // Each uploaded diary gets non-empty body text built from its own title, so no caller has
        // to supply content.
        params[5] = "<p>" + title + "</p>";
        System.arraycopy(more, 0, params, 6, more.length);
        return call("diary/upload.php", params).getJSONObject("diary").getLong("diary_id");
    }

    /** Adds a category on the server; returns its id. */
    protected int addCategory(String name) throws Exception {
        return call("category/add.php", "category_name", name).getJSONObject("category").getInt("id");
    }

    /** MainActivity as a login starts it (the update times from a token login), synced. */
    protected MainActivity openMain() throws Exception {
        JSONObject login = call("user/loginToken.php");
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("diaryUpdateTime", login.getString("diary_update_time"))
                .putExtra("categoryUpdateTime", login.getString("category_update_time"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup returns before the activity has assigned its adapter, which happens
        // asynchronously, so the helper waits for that field before handing the activity to the
        // test.
        waitUntil(() -> main.adapter != null);
        return main;
    }
}
