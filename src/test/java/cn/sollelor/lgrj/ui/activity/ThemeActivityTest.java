/*
 * Drives the theme flow through Robolectric screen by screen. The main screen's theme button
 * starts the theme list for a result with request code 2001. Tapping the list's second row starts
 * the detail screen for "winter", and that screen's button stores the choice for user 1 and
 * switches the app's current style. RESULT_OK is then handed back down the chain, first to the
 * list and then to the main screen. Each is expected to be replaced by a recreated instance
 * carrying the new theme.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.diary.data.UserSettings;

import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class ThemeActivityTest extends AppTestCase {

    /** D14: a theme chosen in the theme centre is stored, and the theme and main screens recreate with it. */
    @Test
    public void chosenThemeIsAppliedAndStored() throws Exception {
        signIn("13800000001", null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity mainScreen = main.get();
        mainScreen.findViewById(R.id.buttonTheme).performClick();
        ShadowActivity.IntentForResult toThemes = shadowOf(mainScreen).getNextStartedActivityForResult();
        assertEquals(2001, toThemes.requestCode);

        ActivityController<ThemeActivity> themes = Robolectric.buildActivity(ThemeActivity.class, toThemes.intent).setup();
        RecyclerView list = themes.get().findViewById(R.id.theme_list);
        // A RecyclerView binds no rows until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls; 1080x1920
        // gives room for at least the second row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second row; the next assertion ties that row to the theme id "winter".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult toDetail = shadowOf(themes.get()).getNextStartedActivityForResult();
        assertEquals("winter", toDetail.intent.getStringExtra("themeId"));

        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, toDetail.intent).setup().get();
        Button use = detail.findViewById(R.id.button);
        use.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Read back through a new UserSettings, so the choice must have been stored and not only
        // kept in the activity.
        assertEquals("winter", new UserSettings(app(), 1).getValue("theme_id", ""));
        assertEquals(R.style.AppTheme_Winter, app().currentTheme.styleRes);

        // The old instance is kept so the wait can tell recreation happened: get() returns a
        // different object once the activity is rebuilt.
        ThemeActivity oldThemes = themes.get();
        shadowOf(oldThemes).receiveResult(toDetail.intent, Activity.RESULT_OK, null);
        waitUntil(() -> themes.get() != oldThemes);
        // The main screen gets its result only after the list has recreated, in the reverse of the
        // order the screens were opened.
        shadowOf(mainScreen).receiveResult(toThemes.intent, Activity.RESULT_OK, null);
        waitUntil(() -> main.get() != mainScreen);
        assertEquals("winter", main.get().themeName);

        // The theme in use cannot be chosen again.
        ThemeDetailActivity again = Robolectric.buildActivity(ThemeDetailActivity.class, toDetail.intent).setup().get();
        Button inUse = again.findViewById(R.id.button);
        assertFalse(inUse.isEnabled());
        assertEquals("使用中", inUse.getText().toString());
    }
}
