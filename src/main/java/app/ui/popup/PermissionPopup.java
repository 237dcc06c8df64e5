/*
 * Explains why a permission is needed in a full-screen popup, which the constructor shows right
 * away at the top of the activity's decor view. The permission code picks the title and body text:
 * 0 for storage or photos, 1 for location, 2 for camera and storage. Through show, the static
 * current field keeps at most one such popup open, because any earlier one is dismissed before the
 * new one is made.
 */
package app.ui.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sollelor.lgrj.R;

/**
 * 权限说明弹窗
 */
public class PermissionPopup extends PopupWindow {

    /**
     * Only show assigns this, so a popup built directly with the constructor is not tracked and
     * dismissCurrent cannot close it.
     */
    public static PermissionPopup current;

    /**控件实例引用*/
    public View contentView;


    public PermissionPopup(Activity activity, int permission){
        super();
        contentView = LayoutInflater.from(activity).inflate(cn.sollelor.lgrj.R.layout.popup_permission_des, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        String title = "";
        String body = "";
        // A code other than 0, 1 or 2 leaves both texts as empty strings.
        if(permission == 0) {
            title = "存储空间/照片权限说明";
            body = "用于上传/下载日记图片、上传头像时读取和写入相册与文件内容";
        }
        else if(permission == 1){
            title = "位置权限说明";
            body = "用于在日记中添加位置时获取设的当前备位置信息";
        }
        else if(permission == 2) {
            title = "相机/存储空间权限说明";
            body = "用于拍摄头像时通过摄像头拍摄照片，和读取拍摄的照片文件";
        }

        setAnimationStyle(cn.sollelor.lgrj.R.style.popwindow_anim_no);

        TextView titleView = contentView.findViewById(R.id.title);
        TextView bodyView = contentView.findViewById(cn.sollelor.lgrj.R.id.des);
        titleView.setText(title);
        bodyView.setText(body);

        // Because showing happens here, constructing the popup displays it, so the activity's
        // window must already be attached.
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public static void dismissCurrent(){
        if(current != null) {
            current.dismiss();
            // Clearing the field keeps a later call from dismissing the same popup again.
            current = null;
        }
    }

    public static void show(Activity activity, int permission){
        // The old popup is closed before the new one is built, so two explanation popups never
        // stack through this method.
        PermissionPopup.dismissCurrent();
        PermissionPopup.current = new PermissionPopup(activity, permission);
    }

}
