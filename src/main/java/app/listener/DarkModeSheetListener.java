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
        // options must have an entry at index which. The label is set before the value is stored.
        activity.darkModeLabel.setText(options[which]);
        UserSettings userSettings = activity.appSettings;
        Objects.requireNonNull(userSettings);
        // The index is stored before the range check. An index above 2 is saved but changes no
        // mode.
        userSettings.putValue("dark_mode", String.valueOf(which));
        int mode;
        // Index 0 maps to mode -1, 1 to 1, and 2 to 2.
        if (which == 0) {
            mode = -1;
        } else {
            mode = 1;
            if (which != 1) {
                mode = 2;
                if (which != 2) {
                    return;
                }
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public DarkModeSheetListener(SettingsActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }
}
