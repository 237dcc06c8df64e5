/*
 * Routes each button on the diary editor to its action, chosen by the integer given at
 * construction: 0 asks to exit, 1 opens a date picker dialog, 2 opens a category popup, 3 saves, 4
 * opens a mood popup, and any other value opens the location picker. The listener keeps no state
 * beyond that action and the editor activity. It reads the editor's calendar, categoryId and poiId
 * directly from the activity.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.ui.activity.LocationSelectActivity;

import model.Category;
import app.dialog.CalendarDateChangeListener;
import app.dialog.DiaryEditCallbacks;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import app.ui.popup.ActionPopup;
import app.ui.popup.CategoryPopup;

import cn.sollelor.lgrj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DiaryEditClickListener implements View.OnClickListener {

    public final int action;
    public final DiaryEditActivity activity;

    public DiaryEditClickListener(DiaryEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0:
                // 退出
                activity.confirmExit();
                break;

            case 1:
                // 日期时间
                // 调起日期选择
                DiaryEditCallbacks callbacks = new DiaryEditCallbacks(
                        activity, activity.calendar.getTimeInMillis(), new DiaryEditCallback(activity));
                // The current time is the upper bound, so no later date can be picked; the
                // starting date comes from the editor's calendar.
                callbacks.maxDate = Calendar.getInstance().getTimeInMillis();
                callbacks.dialog = new AlertDialog.Builder(callbacks.context).create();
                // The dialog is shown before its window is filled, so the custom layout set below
                // replaces the default AlertDialog content instead of being replaced by it.
                callbacks.dialog.show();
                Window window = callbacks.dialog.getWindow();
                // When getWindow() returns null the dialog is still shown, but with no custom
                // layout and no listeners.
                if (window != null) {
                    window.setContentView(2131492940);
                    window.setGravity(Gravity.TOP);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // As wide as its parent; the height is set to the display height below.
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    Context context = callbacks.context;
                    // The height starts from the display height, for example 2160 px. It stays
                    // 2160 unless the branch below adds the navigation bar; with a 130 px bar
                    // dimen that gives 2160 + 130 = 2290.
                    int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                    // 小米设备开启 force_fsg_nav_bar 时加上导航栏高度
                    if (Build.MANUFACTURER.toLowerCase().equals("xiaomi")
                            && Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                        int identifier = context.getResources()
                                .getIdentifier("navigation_bar_height", "dimen", "android");
                        heightPixels += identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : -1;
                    }
                    attributes.height = heightPixels;
                    // Assigning flags replaces every flag already on the window with
                    // FLAG_DIM_BEHIND alone, and a dim amount of 0 leaves the area behind
                    // undimmed.
                    attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    attributes.dimAmount = 0.0F;
                    window.setAttributes(attributes);
                    window.findViewById(2131296469).setOnClickListener(new ActionClickListener(callbacks, 8));
                    CalendarView calendarView = window.findViewById(2131296388);
                    Long maxDate = callbacks.maxDate;
                    if (maxDate != null) {
                        calendarView.setMaxDate(maxDate);
                    }
                    calendarView.setDate(callbacks.date);
                    // The date listener shares the callbacks object, which also holds the dialog
                    // and the maximum date set above.
                    calendarView.setOnDateChangeListener(new CalendarDateChangeListener(callbacks));
                }
                break;

            case 2:
                // 分类
                if (KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(activity)) {
                    // The soft keyboard is closed only when it is currently visible, before the
                    // popup opens.
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                List<Category> categories = activity.categoryDao.listCategories(false);
                ArrayList<String> categoryNames = new ArrayList<>();
                categoryNames.add("\u672a\u5206\u7c7b");
                // The name list has a fixed entry at index 0, the categories at 1..n in
                // listCategories order, and another fixed entry last. selectedIndex stays 0 when
                // categoryId matches no category. For example, with categories of ids 5 and 9 and
                // categoryId 9, the list holds four names and selectedIndex is 2.
                int selectedIndex = 0;
                for (int i = 0; i < categories.size(); i++) {
                    Category category = categories.get(i);
                    categoryNames.add(category.name);
                    if (category.id == activity.categoryId) {
                        selectedIndex = i + 1;
                    }
                }
                categoryNames.add("\u7ba1\u7406\u5206\u7c7b");
                // The popup is anchored to the top centre of the action bar. DiaryEditData
                // receives both the name list and the category list built above.
                new CategoryPopup(activity, categoryNames, selectedIndex,
                        new DiaryEditData(activity, categoryNames, categories))
                        .showAtLocation(activity.<View>findViewById(R.id.action_bar),
                                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case 3:
                // 保存
                activity.saveDiary();
                break;

            case 4:
                new ActionPopup(activity, new DiaryMoodSelectListener(activity))
                        .showAtLocation(activity.<View>findViewById(R.id.action_bar),
                                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            // Every action outside 0 to 4 lands here. It opens the location picker with the
            // current poiId and request code 1001.
            default:
                // 地址
                Intent intent = new Intent(activity, LocationSelectActivity.class);
                intent.putExtra("poiId", activity.poiId);
                activity.startActivityForResult(intent, 1001);

        }
    }

}
