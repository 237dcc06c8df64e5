package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sollelor.lgrj.R;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivityTest extends UserInfoTestCase {

    private static void pick(int position) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.item_list)).getChildAt(position).performClick();
    }

    /** D15: the profile shows the stored account. */
    @Test
    public void profileShowsTheAccount() throws Exception {
        JSONObject login = signIn("13800000001", "secret1");
        user().putValue("wx_nick_name", "微信用户");
        UserInfoActivity activity = open();
        assertEquals(String.valueOf(login.getLong("uid")), text(activity, R.id.userinfo_uid));
        assertEquals(login.getString("nicename"), text(activity, R.id.userinfo_name));
        assertEquals("保密", text(activity, R.id.userinfo_gender));
        assertEquals("138*****001", text(activity, R.id.userinfo_phone));
        assertEquals("微信用户", text(activity, R.id.userinfo_region));
        assertEquals("未绑定", text(activity, R.id.userinfo_occupation));
        assertEquals("未绑定", text(activity, R.id.userinfo_company));
        assertEquals("修改密码", text(activity, R.id.userinfo_password));
    }

    /** D16: a picture from the gallery is cropped, uploaded to the image store and set as the avatar. */
    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        signIn("13800000001", null);
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemAvatar).performClick();
        pick(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        // The gallery answers with a picture; uCrop's screen then writes the crop to its output.
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        waitUntil(() -> !user().getAvatarUrl().isEmpty());
        String avatar = user().getAvatarUrl();
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/files/avatar/"));
        assertEquals(avatar, serverUser().getString("avatarurl"));
    }

    /** D16: with the camera permission granted the camera's photo goes to the crop; a failed crop gets the app's message. */
    @Test
    public void cameraPhotoGoesToTheCrop() throws Exception {
        signIn("13800000001", null);
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemAvatar).performClick();
        pick(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {0, 0});

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra("output");
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        shadowOf(activity).receiveResult(crop.intent, UCrop.RESULT_ERROR, new Intent());
        assertEquals("裁剪头像失败", ShadowToast.getTextOfLatestToast());
    }

    /** D17: the nickname dialog renames the account; an empty name gets the refusal as a message. */
    @Test
    public void nicknameIsChanged() throws Exception {
        signIn("13800000001", null);
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemNickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_editText)).setText("小明");
        dialog.findViewById(R.id.button_confirm).performClick();
        waitUntil(() -> text(activity, R.id.userinfo_name).equals("小明"));
        assertEquals("小明", user().getNickName());
        assertEquals("小明", serverUser().getString("nicename"));

        activity.findViewById(R.id.setItemNickname).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_editText)).setText("");
        dialog.findViewById(R.id.button_confirm).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", user().getNickName());
    }

    /** D18: the gender sheet sets the gender. */
    @Test
    public void genderIsChosen() throws Exception {
        signIn("13800000001", null);
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemGender).performClick();
        pick(2);
        waitUntil(() -> text(activity, R.id.userinfo_gender).equals("女"));
        assertEquals(2, user().getGender());
        assertEquals(2, serverUser().getInt("sex"));
    }
}
