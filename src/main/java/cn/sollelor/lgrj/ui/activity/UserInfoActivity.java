/*
 * Runs the profile screen. On every resume it fills its views from the locally stored UserSettings
 * values. Each row hands its click to UserInfoClickListener with an index from 0 to 8. To change
 * the avatar, a picked image (code 1) or a camera photo (code 2) goes to UCrop. The crop result
 * then triggers an upload-token request answered by AvatarUploader. Profile edits report back
 * through UserInfoRefreshCallback, which posts UiUpdateTask to the UI thread. Activity results are
 * also forwarded to the QQ and Weibo SDKs.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiCallback;
import app.network.ApiRequest;

import auth.social.WeiboSdk;

import cn.sollelor.lgrj.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.yalantis.ucrop.UCrop;

import app.diary.data.UserSettings;

import java.io.File;

import app.listener.UiUpdateTask;
import app.listener.UserInfoClickListener;

import org.json.JSONObject;

import app.ui.popup.PermissionPopup;

import app.common.ToastUtil;

import app.util.AppThemes;
import app.util.AppUtils;
import app.util.ToolbarHelper;

public class UserInfoActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int UNUSED_ZERO = 0;

    public UserSettings userManager;
    public String[] genderOptions;
    public QMUIRadiusImageView2 avatarView;
    public TextView uidText;
    public TextView nameText;
    public TextView genderText;
    public TextView phoneText;
    public TextView wechatText;
    public TextView qqText;
    public TextView weiboText;
    public TextView passwordText;
    public qqsdk.UiListener authListener;
    public Uri cameraUri;
    public Uri cropUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_user_info);
        new ToolbarHelper(this, "个人中心", true);
        this.userManager = new UserSettings(this, 0);
        this.genderOptions = getResources().getStringArray(R.array.gender);
        this.avatarView = findViewById(R.id.userinfo_avatar);
        this.uidText = findViewById(R.id.userinfo_uid);
        this.nameText = findViewById(R.id.userinfo_name);
        this.genderText = findViewById(R.id.userinfo_gender);
        this.phoneText = findViewById(R.id.userinfo_phone);
        // The WeChat, QQ and Weibo texts are bound to the view ids userinfo_region,
        // userinfo_occupation and userinfo_company.
        this.wechatText = findViewById(R.id.userinfo_region);
        this.qqText = findViewById(R.id.userinfo_occupation);
        this.weiboText = findViewById(R.id.userinfo_company);
        this.passwordText = findViewById(R.id.userinfo_password);
        // The index passed to UserInfoClickListener picks the row's action, running from 0 for the
        // avatar to 8 for closing the account.
        findViewById(R.id.setItemAvatar).setOnClickListener(new UserInfoClickListener(this, 0));
        findViewById(R.id.setItemNickname).setOnClickListener(new UserInfoClickListener(this, 1));
        findViewById(R.id.setItemGender).setOnClickListener(new UserInfoClickListener(this, 2));
        findViewById(R.id.setItemPhone).setOnClickListener(new UserInfoClickListener(this, 3));
        findViewById(R.id.setItemWeChat).setOnClickListener(new UserInfoClickListener(this, 4));
        findViewById(R.id.setItemQQ).setOnClickListener(new UserInfoClickListener(this, 5));
        findViewById(R.id.setItemWeibo).setOnClickListener(new UserInfoClickListener(this, 6));
        findViewById(R.id.setItemModifyPassword).setOnClickListener(new UserInfoClickListener(this, 7));
        findViewById(R.id.setItemCloseUser).setOnClickListener(new UserInfoClickListener(this, 8));
    }

    public final String[] requiredPermissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. The popup is dismissed for any request code.
        if (requestCode == 1) {
            // An empty grantResults, as when the request is interrupted, counts as a denial just
            // like an explicit refusal.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast(getApplicationContext(), "没有授予权限", Toast.LENGTH_LONG, null);
            } else {
                openCamera();
            }
        }
        PermissionPopup.dismissCurrent();
    }

    public final void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The photo always goes to the same file in the external storage root, so each capture
        // overwrites the last. cameraUri is kept in a field because the camera returns no data
        // when an output URI is given, and code 2 in onActivityResult reads the photo from here.
        File cameraFile = new File(Environment.getExternalStorageDirectory(), "lgrj_avatar_camera.jpg");
        cameraUri = Uri.fromFile(cameraFile);
        cameraIntent.putExtra("output", cameraUri);
        startActivityForResult(cameraIntent, 2);
    }

    /**
     * Crops into a fixed cache file with a square 1:1 frame, scaling the result to at most
     * 720x720; for example, a 1080x1440 photo becomes at most a 720x720 square. The result comes
     * back in onActivityResult under UCrop.REQUEST_CROP.
     */
    public final void startAvatarCrop(Uri sourceUri) {
        File cropFile = new File(this.getCacheDir().getAbsolutePath(), "lgrj_avatar_crop.jpg");
        cropUri = Uri.fromFile(cropFile);
        UCrop.Options options = new UCrop.Options();
        options.setShowCropGrid(false);
        options.setHideBottomControls(true);
        UCrop.of(sourceUri, cropUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(720, 720)
                .withOptions(options)
                .start(this);
    }

    /**
     * Is an inner class and must be created as activity.new UserInfoRefreshCallback(). Both
     * outcomes are marshalled to the UI thread through UiUpdateTask, with mode 16 for success and
     * 15 for failure.
     */
    public class UserInfoRefreshCallback implements ApiCallback {
        public final UserInfoActivity activity = UserInfoActivity.this;

        public UserInfoRefreshCallback() {
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            UserInfoActivity.this.runOnUiThread(new UiUpdateTask(this, jsonObject, 16));
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            UserInfoActivity.this.runOnUiThread(new UiUpdateTask(this, errorMessage, 15));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are refreshed on each resume, so values stored while another screen was on top
        // show up on return.
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        String avatarUrl = this.userManager.getAvatarUrl();
        // An empty avatar URL shows the bundled placeholder; any other value is loaded by Glide
        // into the view.
        if (avatarUrl.isEmpty()) {
            this.avatarView.setImageResource(R.drawable.ic_avatar);
        } else {
            com.bumptech.glide.Glide.with(this).load(avatarUrl).into(this.avatarView);
        }
        // A missing uid shows "0". The round trip through Long drops leading zeros, so "007" shows
        // as "7", and a non-numeric value throws NumberFormatException.
        this.uidText.setText(String.valueOf(Long.valueOf(this.userManager.getValue("uid", "0"))));
        this.nameText.setText(this.userManager.getNickName());
        // A gender code past the end of the array falls back to the first option; with three
        // options, a code of 5 shows genderOptions[0].
        this.genderText.setText(this.userManager.getGender() > this.genderOptions.length - 1 ? this.genderOptions[0] : this.genderOptions[this.userManager.getGender()]);
        // An empty phone shows the "none" string; otherwise the number is masked by
        // AppUtils.maskPhone before display.
        this.phoneText.setText(this.userManager.getMobile().isEmpty() ? getString(R.string.userinfo_none) : AppUtils.maskPhone(this.userManager.getMobile()));
        this.wechatText.setText(this.userManager.getWxNickName().isEmpty() ? getString(R.string.userinfo_none) : this.userManager.getWxNickName());
        this.qqText.setText(this.userManager.getQqNickname().isEmpty() ? getString(R.string.userinfo_none) : this.userManager.getQqNickname());
        this.weiboText.setText(this.userManager.getWeiboNickname().isEmpty() ? getString(R.string.userinfo_none) : this.userManager.getWeiboNickname());
        // The password label changes only when a password exists; otherwise the layout's own text
        // stays.
        if (this.userManager.hasPassword()) {
            this.passwordText.setText("修改密码");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 takes the picked image from the intent data, code 2 the
        // camera file, and both go on to cropping.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A null intent from the picker leaves the avatar untouched.
            if (data != null) {
                Uri photoUri = data.getData();
                startAvatarCrop(photoUri);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            startAvatarCrop(cameraUri);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop output is not uploaded here. First an upload token is requested for an
            // avatar with a .jpg extension, and AvatarUploader then uploads resultUri with it.
            final Uri resultUri = UCrop.getOutput(data);
            ApiRequest request = new ApiRequest(this, "https://app.example/lgrj/api/user/getUploadToken.php");
            request.addParam("type", "avatar");
            request.addParam("extension", ".jpg");
            request.send(new AvatarUploader(this, resultUri));
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            ToastUtil.showToast(this, "裁剪头像失败", Toast.LENGTH_SHORT, null);
        } else if (requestCode == qqsdk.Tencent.REQUEST_LOGIN) {
            // QQ login results are passed to the SDK along with authListener.
            qqsdk.Tencent.onActivityResultData(requestCode, resultCode, data, this.authListener);
        }
        // This runs for every result, outside the if/else chain above, whenever a Weibo SDK
        // instance exists.
        if (WeiboSdk.sdkInstance != null) {
            WeiboSdk.sdkInstance.authorizeCallback(this, requestCode, resultCode, data);
        }
    }
}
