/*
 * Persists the two mood switches on the settings screen: action 0 stores whether the mood list is
 * shown, and any other action stores whether the mood feature is enabled. Each change writes "1"
 * or "0" and sets result code 1006 on SettingsActivity for the screen that opened it. The enable
 * switch also updates the rows below it.
 */
package app.listener;

import android.view.View;
import android.widget.CompoundButton;

import cn.sollelor.lgrj.ui.activity.SettingsActivity;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final SettingsActivity activity;

    public SettingsCheckedListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0:
                // 显示心情列表
                activity.appSettings.putValue("mood_list_show", isChecked ? "1" : "0");
                activity.setResult(1006);
                break;
            default:
                // 启用心情功能
                activity.appSettings.putValue("mood_enable", isChecked ? "1" : "0");
                activity.setResult(1006);
                // Enabling shows the mood list row and swaps the mood row background;
                // disabling hides the row.
                if (isChecked) {
                    // Turning the feature off only hides the list row; the stored mood_list_show
                    // value is left as it was.
                    activity.moodEnableRow.setBackgroundResource(2131230824);
                    activity.moodListRow.setVisibility(View.VISIBLE);
                } else {
                    activity.moodEnableRow.setBackgroundResource(2131230825);
                    activity.moodListRow.setVisibility(View.GONE);
                }
        }
    }

}
