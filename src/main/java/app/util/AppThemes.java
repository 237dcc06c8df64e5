/*
 * Keeps the app's list of theme entries, looks one up by id and applies the application's current
 * theme to an activity. findTheme falls back to the first entry when no id matches, so the list
 * must hold at least one theme before it is called.
 */
package app.util;

import android.app.Activity;

import cn.sollelor.lgrj.MyApplication;
import model.ThemeItem;

import java.util.ArrayList;
import java.util.List;

public class AppThemes {
    /**
     * Shared by every caller; findTheme reads it and whatever fills it must do so first.
     */
    public static List<ThemeItem> themes = new ArrayList<>();

    public static final ThemeItem findTheme(String id) {
        for (ThemeItem theme : AppThemes.themes) {
            if (theme.id.equals(id)) {
                return theme;
            }
        }
        // No match falls back to the first entry, and an empty list makes this get throw.
        return AppThemes.themes.get(0);
    }

    public static String applyCurrentTheme(Activity activity) {
        MyApplication app = (MyApplication) activity.getApplicationContext();
        // Android applies a theme set here only to views inflated afterwards, so this must run
        // before the activity sets its content view.
        activity.setTheme(app.currentTheme.styleRes);
        return app.currentTheme.id;
    }
}
