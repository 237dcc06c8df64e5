/*
 * One listener class serves every navigation button on the main screen, and the action number
 * fixed when it is built picks the target. Every screen goes through open, which closes the drawer
 * first and starts the screen for a result, so MainActivity learns of changes in onActivityResult.
 * Action 4 only opens the drawer.
 */
package app.listener;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.CalendarActivity;
import cn.sollelor.lgrj.ui.activity.CategoryActivity;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.ui.activity.DiarySearchActivity;
import cn.sollelor.lgrj.ui.activity.MainActivity;
import cn.sollelor.lgrj.ui.activity.RecycleBinActivity;
import cn.sollelor.lgrj.ui.activity.SettingsActivity;
import cn.sollelor.lgrj.ui.activity.ThemeActivity;
import cn.sollelor.lgrj.ui.activity.UserInfoActivity;

/**
 * The main screen's toolbar and drawer buttons. Each screen is started for a result; the codes it
 * returns are the ones MainActivity.onActivityResult handles:
 * 0 search (1005), 1 categories (1005), 2 avatar and 3 nickname: profile, 4 open the drawer,
 * 5 calendar (1005), 6 new diary (1003), 7 recycle bin (1004), 8 settings (1006),
 * 9 theme (request 2001, recreate when the theme changed).
 */
public class MainNavClickListener implements View.OnClickListener {
    /**
     * Shared request code for every screen except the theme picker; the returned result codes tell
     * those screens apart.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * A separate code, so the theme result can be recognised and answered by recreating the
     * screen.
     */
    public static final int REQUEST_THEME = 2001;

    public final MainActivity activity;
    public final int action;

    public MainNavClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                open(DiarySearchActivity.class, REQUEST_CODE);
                break;
            case 1:
                open(CategoryActivity.class, REQUEST_CODE);
                break;
            case 2:
            case 3:
                open(UserInfoActivity.class, REQUEST_CODE);
                break;
            case 4:
                // Gravity.LEFT names the edge, so the drawer must be attached to the left side of
                // drawerLayout.
                activity.drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case 5:
                open(CalendarActivity.class, REQUEST_CODE);
                break;
            case 6:
                open(DiaryEditActivity.class, REQUEST_CODE);
                break;
            case 7:
                open(RecycleBinActivity.class, REQUEST_CODE);
                break;
            case 8:
                open(SettingsActivity.class, REQUEST_CODE);
                break;
            // Any action not listed above, not only 9, opens the theme picker.
            default:
                open(ThemeActivity.class, REQUEST_THEME);
                break;
        }
    }

    /**
     * Closes the drawer (the buttons inside it leave it open otherwise) and starts the screen.
     */
    public final void open(Class<?> screen, int requestCode) {
        if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            activity.drawerLayout.closeDrawer(Gravity.LEFT);
        }
        activity.startActivityForResult(new Intent(activity, screen), requestCode);
    }
}
