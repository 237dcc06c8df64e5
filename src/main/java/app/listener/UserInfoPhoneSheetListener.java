/*
 * Handles the phone bottom sheet by the row's text, not its position. The bind text opens
 * UserBindPhoneActivity, the change text opens UserAutSmsActivity, and any other text just closes
 * the sheet.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.UserAutSmsActivity;
import cn.sollelor.lgrj.ui.activity.UserBindPhoneActivity;
import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;

public class UserInfoPhoneSheetListener implements BottomSheetList.SheetItemListener {
    public final UserInfoActivity activity;

    @Override
    public void onItemClick(BottomSheetList bottomSheetList, View view, int position, String text) {
        if (text.equals("绑定手机号")) {
            activity.startActivity(new Intent(activity, UserBindPhoneActivity.class));
        } else if (text.equals("更换手机号")) {
            Intent intent = new Intent(activity, UserAutSmsActivity.class);
            activity.startActivity(intent);
        }
        // The sheet is dismissed after the new activity starts, on every path.
        bottomSheetList.dismiss();
    }

    public UserInfoPhoneSheetListener(UserInfoActivity activity) {
        this.activity = activity;
    }
}
