/*
 * Tests the profile screen's rows for the signed-in account. The class runs under native graphics
 * so that uCrop's crop behaves as on a device. pick taps a row of the latest sheet by position.
 * crop plays uCrop's screen for the intent the profile started and hands its answer back,
 * returning the cropped file. The tests cover the stored account shown on open, an avatar from the
 * gallery or the camera through crop and upload, the nickname dialog and the gender sheet.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import cn.sollelor.lgrj.R;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// uCrop's crop needs real graphics: under legacy graphics Matrix.set(itself) resets the matrix and
// a second decode of a file descriptor starts at its end
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends UserInfoTestCase {

    /**
     * Sheets list their items as children of item_list, so position is the row index: on the
     * avatar sheet 0 is the camera path and 1 the gallery, and on the gender sheet 2 gives gender
     * 2.
     */
    private static void pick(int position) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.item_list)).getChildAt(position).performClick();
    }

    /** D15: the profile shows the stored account. */
    @Test
    public void profileShowsTheAccount() throws Exception {
        JSONObject login = signIn("13800000001", "secret1");
        // The stored wx_nick_name is what the userinfo_region row is expected to show.
        user().putValue("wx_nick_name", "微信用户");
        UserInfoActivity activity = open();
        assertEquals(String.valueOf(login.getLong("uid")), text(activity, R.id.userinfo_uid));
        assertEquals(login.getString("nicename"), text(activity, R.id.userinfo_name));
        assertEquals("保密", text(activity, R.id.userinfo_gender));
        // The phone is masked to its first three and last three digits.
        assertEquals("138*****001", text(activity, R.id.userinfo_phone));
        assertEquals("微信用户", text(activity, R.id.userinfo_region));
        assertEquals("未绑定", text(activity, R.id.userinfo_occupation));
        assertEquals("未绑定", text(activity, R.id.userinfo_company));
        assertEquals("修改密码", text(activity, R.id.userinfo_password));
    }

    /**
     * Plays the crop screen that the profile started: uCrop's screen opens on the picture, its done
     * action crops, and its answer goes back to the profile. Returns the cropped file.
     */
    private static File crop(UserInfoActivity profile) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        profile.getPackageManager().getActivityInfo(started.intent.getComponent(), 0); // declared, or a device would not start it
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        Menu menu = ((Toolbar) screen.findViewById(com.yalantis.ucrop.R.id.toolbar)).getMenu();
        // uCrop hides its crop item while its loader shows, so the action is used only once it is
        // visible.
        waitUntil(() -> menu.findItem(com.yalantis.ucrop.R.id.menu_crop).isVisible());
        menu.performIdentifierAction(com.yalantis.ucrop.R.id.menu_crop, 0);
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The crop screen's result is handed to the profile by hand, which starts the upload.
        shadowOf(profile).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // UCrop.getOutput reads the cropped file's Uri from the result.
        return new File(UCrop.getOutput(shadowOf(screen).getResultIntent()).getPath());
    }

    /** D16: a picture from the gallery is cropped square to at most 720x720, uploaded to the image store and shown as the avatar. */
    @Test
    @Config(qualifiers = "xxhdpi") // a screen big enough that uCrop loads the picture whole
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        signIn("13800000001", null);
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemAvatar).performClick();
        pick(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        // A new TYPE_INT_RGB image is all zeros, so the picture is black; the avatar check at the
        // end relies on that.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The gallery's answer is a file Uri to that picture.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        File cropped = crop(activity);
        BufferedImage square = ImageIO.read(cropped);
        // 1600x1200 is cut to a square and scaled down to the 720x720 limit.
        assertEquals(720, square.getWidth());
        assertEquals(720, square.getHeight());
        // The upload ends after the crop returns, so the stored avatar URL is awaited.
        waitUntil(() -> !user().getAvatarUrl().isEmpty());
        String avatar = user().getAvatarUrl();
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/files/avatar/"));
        assertEquals(avatar, serverUser().getString("avatarurl"));
        // The stored file is downloaded and compared byte for byte with the crop output, so the
        // upload sends the cropped file as it is.
        try (Response stored = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), stored.body().bytes());
        }
        ImageView shown = activity.findViewById(R.id.userinfo_avatar);
        // A bitmap that is black at (20, 20) shows the uploaded picture has been loaded into the
        // avatar view.
        waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(20, 20) == Color.BLACK);
    }

    /** D16: with the camera permission granted the camera's photo is cropped; a failed crop gets the app's message. */
    @Test
    public void cameraPhotoGoesToTheCrop() throws Exception {
        signIn("13800000001", null);
        UserInfoActivity activity = open();
        activity.findViewById(R.id.setItemAvatar).performClick();
        pick(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The camera path asks for its permissions with request code 1.
        assertEquals(1, asked.requestCode);
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not answer permission requests, so the callback is called directly; 0
        // is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {0, 0});

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The app passes the photo's destination as the "output" extra; the test writes a 900x1200
        // picture there in the camera's place.
        Uri photo = camera.intent.getParcelableExtra("output");
        ImageIO.write(new BufferedImage(900, 1200, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        BufferedImage square = ImageIO.read(crop(activity));
        // Only squareness is checked here; the size cap is covered by the gallery test.
        assertEquals(square.getWidth(), square.getHeight());
        waitUntil(() -> !user().getAvatarUrl().isEmpty());

        // A second camera answer starts another crop, which is answered with UCrop.RESULT_ERROR to
        // reach the failure message.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult failed = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(failed.intent, UCrop.RESULT_ERROR, new Intent());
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
        // The rename reaches the screen only after the request returns, so the row's text is
        // awaited.
        waitUntil(() -> text(activity, R.id.userinfo_name).equals("小明"));
        assertEquals("小明", user().getNickName());
        assertEquals("小明", serverUser().getString("nicename"));

        activity.findViewById(R.id.setItemNickname).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_editText)).setText("");
        dialog.findViewById(R.id.button_confirm).performClick();
        // The refusal arrives as a toast after the confirm; the stored nickname stays the earlier
        // one.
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
        // Row 2 of the gender sheet stores gender 2 locally and as "sex" on the server.
        waitUntil(() -> text(activity, R.id.userinfo_gender).equals("女"));
        assertEquals(2, user().getGender());
        assertEquals(2, serverUser().getInt("sex"));
    }
}
