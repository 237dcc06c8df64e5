/*
 * Exercises the diary detail screen and the photo viewer it opens, against the DiaryServer and
 * with two shadows in place. Each test uploads a diary through DiaryTestCase, opens the main
 * screen, then opens the detail with open. It then drives the screen through dialogs, the rich
 * editor page's callbacks, toasts and started intents. Server traffic is checked by counting
 * server.log lines with requests. Photos are put on the server with storeImage and followed into
 * ImageCache's files.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.diary.image.ImageCache;

import app.diary.data.DiaryDao;
import app.ui.FallbackImageCallback;
import app.ui.ImageCallback;
import app.ui.ImageListAdapter;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ShadowFileImageDecoder;
import cn.sollelor.lgrj.ShadowWeiboSsoSdk;
import cn.sollelor.lgrj.view.RichEditor;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Applies to every test in the class, so all of them decode images opened by file descriptor and
 * skip the Weibo SDK's own setup.
 */
@Config(shadows = {ShadowFileImageDecoder.class, ShadowWeiboSsoSdk.class})
public class DiaryDetailActivityTest extends DiaryTestCase {

    static ActivityController<DiaryDetailActivity> open(long diaryId, int position) {
        // The class name is set with the app's package, so the intent names the activity
        // explicitly. position is passed on unchanged.
        Intent intent = new Intent().putExtra("diaryId", diaryId).putExtra("position", position);
        return Robolectric.buildActivity(DiaryDetailActivity.class, intent.setClassName("cn.sollelor.lgrj", DiaryDetailActivity.class.getName())).setup();
    }

    static int requests(java.util.List<String> log, String path) {
        int n = 0;
        // Holds the list's monitor while iterating. A line counts once however often the path
        // occurs in it, and a path that is part of a longer one matches both.
        synchronized (log) {
            for (String line : log) {
                if (line.contains(path)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void readingFetchesTheDetailOnceThenShowsTheDiaryReadOnly() throws Exception {
        long id = upload("2024-05-20 08:00:00", "春游", "content", "<p>桃花开了</p>", "mood", "5",
                "loc_city", "杭州", "loc_poi_name", "西湖", "bg", "牛皮纸");
        openMain();

        ActivityController<DiaryDetailActivity> controller = open(id, 2);
        DiaryDetailActivity detail = controller.get();
        // Right after setup, the latest dialog is the loading tip, shown before the detail
        // arrives.
        TipDialog loading = (TipDialog) ShadowDialog.getLatestDialog();
        assertEquals("加载中...", loading.messageView.getText().toString());
        // The title fills in only once getDetail.php answers, and by then the loading tip is gone.
        waitUntil(() -> "春游".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        assertFalse(loading.isShowing());
        // The fetched content is stored in the local database, not only shown.
        assertEquals("<p>桃花开了</p>", new DiaryDao(detail, 1).findDiary(id).content);
        // From 2024-05-20 08:00:00, the month line reads 2024年5月, the day reads 20, and the title
        // reads the date with its weekday, 星期一.
        assertEquals("2024年5月", ((TextView) detail.findViewById(R.id.date)).getText().toString());
        assertEquals("20", ((TextView) detail.findViewById(R.id.day)).getText().toString());
        assertEquals("杭州", ((TextView) detail.findViewById(R.id.location)).getText().toString());
        // The place name and the city are joined with a middle dot.
        assertEquals("西湖·杭州", ((TextView) detail.findViewById(R.id.poiNameAddress)).getText().toString());
        assertEquals("2024-05-20 星期一", detail.titleView.getText().toString());
        // No images were uploaded, so the image grid is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.imageList).getVisibility());

        // The read-only page loads, is given the content, and reports back as quill_read.html does.
        RichEditor editor = detail.findViewById(R.id.editor);
        ShadowWebView page = shadowOf(editor);
        assertTrue(page.getLastLoadedUrl().startsWith("file:///android_asset/rich_editor/quill_read.html"));
        // Robolectric does not report the page as loaded, so onPageFinished is called by hand.
        // That call makes the activity push the content into the page.
        page.getWebViewClient().onPageFinished(editor, page.getLastLoadedUrl());
        assertEquals("javascript:RE.setContent('<p>桃花开了</p>');", page.getLastEvaluatedJavascript());
        RichEditor.EditorJsInterface appFunction = (RichEditor.EditorJsInterface) page.getJavascriptInterface("appFunction");
        // These four calls play the page's JavaScript bridge. After contentChange the counter
        // shows the length 4, and the activity asks the page for its height.
        appFunction.contentHTML("<p>桃花开了</p>");
        appFunction.contentLength(4);
        appFunction.contentText("桃花开了");
        appFunction.contentChange();
        waitUntil(() -> ((TextView) detail.findViewById(R.id.textInputCounter)).getText().toString().contains("4"));
        assertEquals("javascript:RE.getEditHeight();", page.getLastEvaluatedJavascript());
        // The page's answer, 640, becomes the editor's layout height.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("640");
        waitUntil(() -> editor.getLayoutParams().height == 640);

        // The title fades in on scroll; coming back to the screen reads the stored detail.
        waitUntil(() -> detail.findViewById(R.id.container).getHeight() > 640);
        // Scrolling needs content taller than the editor, hence the wait for the container's
        // layout above. A 130 px scroll gives the title an alpha of 0.5.
        detail.findViewById(R.id.scrollView).scrollTo(0, 130);
        assertEquals(0.5f, detail.titleView.getAlpha(), 0.01f);
        controller.pause().resume();
        // Pausing and resuming does not fetch again; the detail is read from the database.
        assertEquals(1, requests(server.log, "diary/getDetail.php"));
    }

    @Test
    public void aDiaryGoneHereOrOnTheServerSaysSoAndCloses() throws Exception {
        long id = upload("2024-05-20 08:00:00", "被删");
        openMain();
        // Deleted on the server after the main screen has listed it, so only the local copy
        // remains.
        call("diary/delete.php", "diary_id", String.valueOf(id), "delete_type", "2");

        DiaryDetailActivity detail = open(id, 2).get();
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        // The server's answer turns the loading tip into the not-found message. The screen then
        // finishes and the tip closes.
        waitUntil(() -> "日记不存在".equals(tip.messageView.getText().toString()));
        waitUntil(detail::isFinishing);
        assertFalse(tip.isShowing());

        // An id that was never stored: the message is already set when setup returns, without
        // waiting for the server.
        DiaryDetailActivity unknown = open(999, 2).get();
        TipDialog missing = (TipDialog) ShadowDialog.getLatestDialog();
        assertEquals("日记不存在", missing.messageView.getText().toString());
        waitUntil(unknown::isFinishing);
        assertFalse(missing.isShowing());
    }

    /** A JPEG put in the stand-in's image store as the editor uploads one (and its small copy); its URL. */
    String storeImage() throws Exception {
        // A 400 by 600 RGB picture, encoded as JPEG in memory.
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(400, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "jpg", jpeg);
        // The grant carries upload keys and tokens for the photo and for its small copy, plus the
        // host that prefixes stored keys.
        JSONObject grant = call("user/getUploadToken.php", "type", "diary", "extension", ".jpg");
        // The empty suffix uploads the full photo, and Small uploads the small copy, each under
        // its own key and token. Both get the same bytes.
        for (String suffix : new String[] {"", "Small"}) {
            okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("key", grant.getString("resourceKey" + suffix))
                    .addFormDataPart("token", grant.getString("uploadToken" + suffix))
                    .addFormDataPart("file", "a.jpg", okhttp3.RequestBody.create(okhttp3.MediaType.get("image/jpeg"), jpeg.toByteArray()))
                    .build();
            // Posted to the server's root; the response is closed unread.
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/").post(body).build()).execute().close();
        }
        // The full photo's URL: the host followed by its resource key.
        return grant.getString("host") + grant.getString("resourceKey");
    }

    @Test
    public void aPhotoOpensFullScreenAndSavesToTheGallery() throws Exception {
        String url = storeImage();
        // The small copy's URL adds _small before the extension. replace acts on every occurrence
        // of .jpg.
        String small = url.replace(".jpg", "_small.jpg");
        long id = upload("2024-05-20 08:00:00", "照片", "image", url + ";");
        openMain();
        DiaryDetailActivity detail = open(id, 2).get();
        RecyclerView grid = detail.findViewById(R.id.imageList);
        // The grid's first cell must be bound, and the small copy downloaded into the cache,
        // before tapping.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null && ImageCache.findCachedFile(detail, small) != null);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap starts ImageBrowseActivity with the tapped index and both URL lists, and the
        // viewer is built from that intent.
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(0, browse.getIntExtra("index", -1));
        assertArrayEquals(new String[] {url}, browse.getStringArrayExtra("images"));
        assertArrayEquals(new String[] {small}, browse.getStringArrayExtra("imagesSmall"));

        ImageBrowseActivity viewer = Robolectric.buildActivity(ImageBrowseActivity.class, browse).setup().get();
        // The index line shows position over count.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.index)).getText().toString());
        // The small copy shows first from the cache, then the original is downloaded into it.
        waitUntil(() -> ImageCache.findCachedFile(viewer, url) != null);
        // The progress view hides once the full photo is shown.
        waitUntil(() -> viewer.findViewById(R.id.progress).getVisibility() == View.GONE);

        // Tapping the back control saves the photo here. The waits above made sure the full photo
        // is already in the cache.
        viewer.findViewById(R.id.back).performClick();
        waitUntil(() -> "已保存到手机相册".equals(ShadowToast.getTextOfLatestToast()));
        // The save goes in through the content resolver, and its first insert carries the relative
        // folder.
        ContentValues saved = shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/lgrj", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // The saving thread ends once the toast is up.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> java.util.Arrays.toString(thread.getStackTrace()).contains("SaveImageRunnable")));

        // A load that ends after its page's holder was recycled (no position) is dropped.
        ImageListAdapter adapter = (ImageListAdapter) ((ViewPager2) viewer.findViewById(R.id.pager)).getAdapter();
        // Created but never bound, so the holder has no adapter position.
        ImageListAdapter.ImageViewHolder recycled = (ImageListAdapter.ImageViewHolder) adapter.onCreateViewHolder(new FrameLayout(viewer), 0);
        // Both callbacks must ignore such a holder; the test passes if neither throws.
        new FallbackImageCallback(adapter, recycled).onResult(true);
        new ImageCallback(adapter, recycled, 0).onResult(true);
    }

    /** Before Android 10 the photo waits for the storage permission, then saves into Pictures/lgrj. */
    @Test
    public void aPhotoSavedBeforeAndroid10WaitsForTheStoragePermission() throws Exception {
        String url = storeImage();
        // Opened directly with one photo and its small copy, without any diary.
        Intent intent = new Intent().putExtra("images", new String[] {url}).putExtra("imagesSmall", new String[] {url.replace(".jpg", "_small.jpg")});
        ImageBrowseActivity viewer = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        waitUntil(() -> ImageCache.findCachedFile(viewer, url) != null);
        // Deleting the cached full photo makes the next save wait for a new download.
        ImageCache.findCachedFile(viewer, url).delete();
        int sdk = Build.VERSION.SDK_INT;
        // Makes the device report Android 9, so the older save path with its permission request is
        // taken. The finally block puts the real level back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // Not downloaded: the tap queues the photo, and it is saved once its download ends.
            viewer.findViewById(R.id.back).performClick();
            assertEquals("下载中...", ShadowToast.getTextOfLatestToast());
            ((ViewPager2) viewer.findViewById(R.id.pager)).getAdapter().notifyItemChanged(0);
            // Once the download ends, the save asks for the storage permission.
            waitUntil(() -> shadowOf(viewer).getLastRequestedPermission() != null);
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Granting alone resumes nothing: the activity only learns of the grant through this
            // callback, with request code 0.
            viewer.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
            waitUntil(() -> "已保存到手机相册".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Pictures/lgrj in public storage holds exactly the one saved photo.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lgrj").listFiles();
        assertEquals(1, saved.length);
        // The saved file has the same length as the cached full photo.
        assertEquals(ImageCache.findCachedFile(viewer, url).length(), saved[0].length());
    }

    /** A download cut off midway leaves no cache file; a url whose last part has no extension is cached in the cache folder. */
    @Test
    public void aCutDownloadIsNotCachedAndEveryUrlIsCachedInTheCacheFolder() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Cache files for any url, even one whose last part has no extension, go in
        // diary_image_cache under the cache dir.
        assertEquals(new File(activity.getCacheDir(), "diary_image_cache"), ImageCache.getCacheFile(activity, "http://127.0.0.1:8080/files/photo").getParentFile());
        // Port 0 picks a free port, with a backlog of 1 on the loopback address.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (java.net.Socket client = socket.accept()) {
                    // Reads the request once before answering.
                    client.getInputStream().read(new byte[4096]);
                    // Announces 100 000 bytes but sends only 20 000 and then closes, so the
                    // download ends short.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    client.getOutputStream().write(new byte[20000]);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }).start();
            String url = "http://127.0.0.1:" + socket.getLocalPort() + "/cut.jpg";
            // An array so the lambda can set it; it stays null until the callback runs.
            Boolean[] result = new Boolean[1];
            ImageCache.loadImage(activity, new ImageView(activity), null, url, success -> result[0] = success);
            waitUntil(() -> result[0] != null);
            assertFalse(result[0]);
            // The partial download must not be left in the cache.
            assertNull(ImageCache.findCachedFile(activity, url));
        }
    }

    /** Taps the toolbar's more icon and then the popup item with this title. */
    static void share(DiaryDetailActivity detail, String title) {
        ((ViewGroup) detail.findViewById(R.id.action_bar_right_btn_box)).getChildAt(1).performClick();
        // The more icon opens a PopupWindow, and the latest one is searched.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        for (int row : new int[] {R.id.recycler_share, R.id.recycler_action}) {
            RecyclerView list = popup.getContentView().findViewById(row);
            // The popup's lists are measured and laid out by hand at 1000 by 200 px so they create
            // their item views. Only items that fit in that area are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 200);
            // Share channels are searched before actions, and the first item whose title matches
            // is clicked.
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (title.equals(((TextView) item.findViewById(R.id.title)).getText().toString())) {
                    item.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void sharingDrawsTheDiaryToAnImageAndHandsItToEachChannel() throws Exception {
        long id = upload("2024-05-20 08:00:00", "分享");
        openMain();
        DiaryDetailActivity detail = open(id, 2).get();
        waitUntil(() -> "分享".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        // The share image is written to public Pictures, so the permission is granted first.
        // WeChat must look installed for its SDK to send the share.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installWeChat();

        share(detail, "微信");
        // The diary is drawn into this JPEG, and the same file is shared with every channel below.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lgrj/diary_share.jpg");
        assertTrue(image.length() > 0);
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        // The WeChat share starts an activity in WeChat's package, with the image path as an
        // extra.
        Intent toWechat = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals(image.getPath(), toWechat.getStringExtra("_wximageobject_imagePath"));

        share(detail, "QQ空间");
        // The QQ space share is reported under the log tag Tencent, and the first entry names the
        // same image path.
        assertEquals("shareToQQ qzone " + image.getPath() + " sent", ShadowLog.getLogsForTag("Tencent").get(0).msg);

        share(detail, "微博");
        Intent toWeibo = shadowOf(detail).getNextStartedActivity();
        // The Weibo share goes through the SDK's ShareTransActivity, with the image in an extra.
        assertEquals("com.sina.weibo.sdk.share.ShareTransActivity", toWeibo.getComponent().getClassName());
        assertNotNull(toWeibo.getExtras().get("_weibo_message_image"));
    }
}
