/*
 * Handles a pick in the dark-mode bottom sheet of the settings screen. It closes the sheet, shows
 * the picked label, stores the picked index under "dark_mode" in the activity's settings and then
 * applies the matching AppCompat night mode.
 */
package app.listener;

import android.view.View;

import cn.sollelor.lgrj.ui.activity.SettingsActivity;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;

import app.diary.data.UserSettings;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Objects;

public class DarkModeSheetListener implements BottomSheetList.SheetItemListener {
    public final SettingsActivity activity;
    public final String[] options;

    @Override
    public void onItemClick(BottomSheetList sheet, View view, final int which, String value) {
        sheet.dismiss();
        activity.darkModeLabel.setText(options[which]);
        UserSettings userSettings = activity.appSettings;
        Objects.requireNonNull(userSettings);
        // The index is stored as text, so index 2 is saved as "2". This happens before the range
        // check below, so an index other than 0, 1 or 2 is still saved, though no mode is applied
        // for it.
        userSettings.putValue("dark_mode", String.valueOf(which));
        int mode;
        // Index 0 follows the system, 1 is light and 2 is dark.
        if (which == 0) {
            mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        } else {
            mode = AppCompatDelegate.MODE_NIGHT_NO;
            if (which != 1) {
                mode = AppCompatDelegate.MODE_NIGHT_YES;
                if (which != 2) {
                    // Any index other than 0, 1 or 2 leaves here, so the current night mode stays
                    // as it is.
                    return;
                }
            }
        }
        // The mode is set as the default for the whole app, not just for this activity.
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public DarkModeSheetListener(SettingsActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }
}
