/*
 * Handles a choice in the gender bottom sheet. It sends the chosen row to modifyInfo, lets the
 * activity refresh itself from the reply, and closes the sheet.
 */
package cn.sollelor.lgrj.ui.activity;

import android.view.View;

import app.network.ApiRequest;

import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;

public class GenderSelectListener implements BottomSheetList.SheetItemListener {

    public final UserInfoActivity activity;

    public GenderSelectListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BottomSheetList bottomSheetList, View itemView, int position, String text) {
        ApiRequest request = new ApiRequest(activity, "https://app.example/lgrj/api/user/modifyInfo.php");
        // The row index itself is the stored gender code, and refreshUserInfo maps it back through
        // the same gender string array.
        request.addParam("sex", position);
        request.send(activity.new UserInfoRefreshCallback());
        bottomSheetList.dismiss();
    }
}
