/*
 * Handles the avatar bottom sheet. Row 0 takes a photo, row 1 picks one from the gallery, and the
 * sheet closes after any row.
 */
package app.listener;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import common.DateFormatUtil;
import app.ui.popup.PermissionPopup;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;

public class UserInfoAvatarSheetListener implements BottomSheetList.SheetItemListener {
    public final UserInfoActivity activity;

    @Override
    public void onItemClick(BottomSheetList bottomSheetList, View view, int position, String text) {
        if (position == 0) {
            // Without all required permissions, the camera isn't opened on this path; instead a
            // permission popup shows and the system request goes out with code 1.
            if (!DateFormatUtil.hasPermissions(this.activity, this.activity.requiredPermissions)) {
                PermissionPopup.show(this.activity, 2);
                ActivityCompat.requestPermissions(this.activity, this.activity.requiredPermissions, 1);
            } else {
                this.activity.openCamera();
            }
        } else if (position == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        }
        bottomSheetList.dismiss();
    }

    public UserInfoAvatarSheetListener(UserInfoActivity activity) {
        this.activity = activity;
    }
}
