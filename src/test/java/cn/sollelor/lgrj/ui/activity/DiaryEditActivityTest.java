package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.diary.data.DiaryDao;
import app.ui.popup.PermissionPopup;
import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ShadowFileImageDecoder;
import cn.sollelor.lgrj.view.RichEditor;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

import model.Diary;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = ShadowFileImageDecoder.class)
public class DiaryEditActivityTest extends AppTestCase {

    /** Plays the editor page's report of its content through the "appFunction" interface. */
    public static void type(RichEditor editor, String html, String text) {
        RichEditor.EditorJsInterface page = (RichEditor.EditorJsInterface) shadowOf(editor).getJavascriptInterface("appFunction");
        page.contentHTML(html);
        page.contentLength(text.length());
        page.contentText(text);
        page.contentChange();
    }

    /** A real PNG in the app's cache, as the gallery hands one over. */
    public static File photo(String name, Color color) throws IOException {
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Graphics paint = image.getGraphics();
        paint.setColor(color);
        paint.fillRect(0, 0, 48, 32);
        File file = new File(app().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Taps the add tile, which opens PictureSelector's gallery, and plays the gallery's choice back
     * through the selector's own result listener.
     */
    public static void pickPhotos(DiaryEditActivity activity, File... files) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = activity.findViewById(R.id.diary_image);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1) != null);
        // The selector ignores a tap that comes within 600 ms (its clock) of its last one: tap again.
        Intent[] gallery = new Intent[1];
        waitUntil(() -> {
            grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
            return (gallery[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery[0].getComponent().getClassName());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (File file : files) {
            chosen.add(LocalMedia.generateLocalMedia(app(), file.getPath()));
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
    }

    static int status(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }

    @Test
    public void aNewDiaryWithPhotosIsUploadedAndStored() throws Exception {
        signIn("13800000001", null);
        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.diary_title)).setText("周末");
        type(activity.editor, "<p>去爬山</p>", "去爬山");
        assertEquals("3字", ((TextView) activity.findViewById(R.id.content_length)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_finish).isEnabled());
        pickPhotos(activity, photo("a.png", Color.RED), photo("b.png", Color.BLUE));

        activity.findViewById(R.id.btn_finish).performClick();
        waitUntil(activity::isFinishing);

        assertEquals(1003, shadowOf(activity).getResultCode());
        Diary saved = new DiaryDao(app(), 0).findDiary(shadowOf(activity).getResultIntent().getLongExtra("diaryId", -1));
        assertEquals("周末", saved.title);
        assertEquals("<p>去爬山</p>", saved.content);
        assertEquals(2, saved.imageUrls.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(200, status(saved.imageUrls[i]));
            assertEquals(200, status(saved.thumbUrls[i]));
        }
        JSONObject onServer = call("diary/getList.php", "sync_time", "", "page", "1").getJSONArray("diary").getJSONObject(0);
        assertEquals(saved.id, onServer.getLong("id"));
        assertEquals("周末", onServer.getString("title"));
        assertEquals(saved.getImage(), onServer.getString("images"));
    }

    /** Writes and saves a diary through the editor, as a user does; returns its id. */
    long writeDiary(String title, File... photos) {
        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.diary_title)).setText(title);
        type(activity.editor, "<p>去爬山</p>", "去爬山");
        pickPhotos(activity, photos);
        activity.findViewById(R.id.btn_finish).performClick();
        waitUntil(activity::isFinishing);
        return shadowOf(activity).getResultIntent().getLongExtra("diaryId", -1);
    }

    @Test
    public void aDiaryEditedFromItsPageIsUpdatedInPlace() throws Exception {
        signIn("13800000001", null);
        long id = writeDiary("周末", photo("a.png", Color.RED));
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class,
                new Intent().putExtra("diaryId", id).putExtra("position", 0)).setup().get();
        ((ViewGroup) detail.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class, edit).setup().get();
        EditText title = activity.findViewById(R.id.diary_title);
        assertEquals("周末", title.getText().toString());
        assertEquals(2, activity.imagePaths.size());
        shadowOf(activity.editor).getWebViewClient().onPageFinished(activity.editor, activity.editor.editorUrl);
        assertEquals("javascript:RE.setContent('<p>去爬山</p>');", shadowOf(activity.editor).getLastEvaluatedJavascript());

        title.setText("周末爬山");
        type(activity.editor, "<p>去爬山，看日出</p>", "去爬山，看日出");
        activity.findViewById(R.id.btn_finish).performClick();
        waitUntil(activity::isFinishing);

        assertEquals(1002, shadowOf(activity).getResultCode());
        shadowOf(detail).receiveResult(edit, 1002, shadowOf(activity).getResultIntent());
        assertEquals(1002, shadowOf(detail).getResultCode());
        assertEquals(id, shadowOf(detail).getResultIntent().getLongExtra("diaryId", -1));
        Diary saved = new DiaryDao(app(), 0).findDiary(id);
        assertEquals("周末爬山", saved.title);
        assertEquals("<p>去爬山，看日出</p>", saved.content);
        JSONArray onServer = call("diary/getList.php", "sync_time", "", "page", "1").getJSONArray("diary");
        assertEquals(1, onServer.length());
        assertEquals("周末爬山", onServer.getJSONObject(0).getString("title"));
        assertEquals(saved.getImage(), onServer.getJSONObject(0).getString("images"));
        assertEquals(1, server.log.stream().filter(line -> line.contains("getUploadToken")).count());
    }

    static void touch(RecyclerView grid, int action, View at, long downTime) {
        grid.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
    }

    @Test
    public void photosArePickedPreviewedRemovedAndReordered() throws Exception {
        signIn("13800000001", null);
        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        File a = photo("a.png", Color.RED), b = photo("b.png", Color.BLUE), c = photo("c.png", Color.GREEN);
        pickPhotos(activity, a, b, c);
        RecyclerView grid = activity.findViewById(R.id.diary_image);
        waitUntil(() -> grid.getChildCount() == 4);

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        DiaryEditImageBrowseActivity browse = Robolectric.buildActivity(DiaryEditImageBrowseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("2/3", title(browse));
        View delete = ((ViewGroup) browse.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0);
        delete.performClick();
        assertEquals(2, browse.images.size());
        assertEquals("2/2", title(browse));
        waitUntil(() -> grid.getChildCount() == 3);

        // Long-press the first photo and drag it past the second, over the add tile.
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0), down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1), down);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2), down);
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2), down);
        assertEquals(c.getPath(), ((LocalMedia) activity.imagePaths.get(0)).getPath());
        assertEquals(a.getPath(), ((LocalMedia) activity.imagePaths.get(1)).getPath());
        assertEquals(Integer.valueOf(R.drawable.ic_add_image), activity.imagePaths.get(2));

        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", title(browse));
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString();
    }

    /** The view of the given class inside root (a depth-first search), or null. */
    static View find(View root, String className) {
        if (root.getClass().getName().equals(className)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), className);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDayCategoryAndMoodChosenAreSaved() throws Exception {
        signIn("13800000001", null);
        int travel = call("category/add.php", "category_name", "旅行").getJSONObject("category").getInt("id");
        new DiaryDao(app(), 0).addCategory(travel, "旅行", 0);
        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();

        // The date dialog's calendar: tap the 1st of this month (as TalkBack taps a day).
        activity.findViewById(R.id.date_wrap).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        waitUntil(() -> find(dates.getWindow().getDecorView(), "android.widget.SimpleMonthView") != null);
        find(dates.getWindow().getDecorView(), "android.widget.SimpleMonthView").getAccessibilityNodeProvider()
                .performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null);
        assertFalse(dates.isShowing());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(first.getTime());

        activity.findViewById(R.id.btn_category).performClick();
        ListView categories = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.category_list);
        assertEquals(3, categories.getAdapter().getCount());
        categories.performItemClick(null, 1, 1);
        activity.findViewById(R.id.mood).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.mood_5).performClick();
        assertEquals(Diary.moodIcon(5), shadowOf(activity.moodIcon.getDrawable()).getCreatedFromResId());

        type(activity.editor, "<p>出发</p>", "出发");
        activity.findViewById(R.id.btn_finish).performClick();
        waitUntil(activity::isFinishing);
        JSONObject saved = call("diary/getList.php", "sync_time", "", "page", "1").getJSONArray("diary").getJSONObject(0);
        assertEquals(travel, saved.getInt("category"));
        assertEquals(5, saved.getInt("mood"));
        assertTrue(saved.getString("date").startsWith(day));
        assertEquals(travel, new DiaryDao(app(), 0).findDiary(saved.getLong("id")).categoryId);

        // The popup's last row manages the categories.
        DiaryEditActivity again = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        again.findViewById(R.id.btn_category).performClick();
        ListView rows = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.category_list);
        rows.performItemClick(null, 2, 2);
        assertEquals(CategoryManageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the row of the latest bottom sheet that reads text. */
    static void choose(String text) {
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.item_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void leavingWithUnsavedWordsAsksFirstAndAnEmptyDiaryIsNotSaved() throws Exception {
        signIn("13800000001", null);
        DiaryEditActivity empty = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        empty.findViewById(R.id.btn_back).performClick();
        assertTrue(empty.isFinishing());

        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.diary_title)).setText("草稿");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        choose("保存");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_back).performClick();
        choose("不保存");
        assertTrue(activity.isFinishing());
        assertEquals(0, call("diary/getList.php", "sync_time", "", "page", "1").getJSONArray("diary").length());
    }

    @Test
    public void aDiaryTheServerRefusesStaysInTheEditorWithTheServersMessage() throws Exception {
        signIn("13800000001", null);
        new DiaryDao(app(), 0).addCategory(99, "已删除", 0);
        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        activity.findViewById(R.id.btn_category).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.category_list)).performItemClick(null, 1, 1);
        type(activity.editor, "<p>出发</p>", "出发");
        activity.findViewById(R.id.btn_finish).performClick();

        waitUntil(() -> "分类不存在".equals(activity.progressDialog.message));
        waitUntil(() -> !activity.progressDialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(0, new DiaryDao(app(), 0).listDiaries(0, 0).size());
    }

    @Test
    public void theGalleryNeedsTheStoragePermissionAndHoldsNinePhotos() throws Exception {
        signIn("13800000001", null);
        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.diary_image);
        waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        assertEquals("存储空间/照片权限说明", ((TextView) PermissionPopup.current.contentView.findViewById(R.id.title)).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2001, asked.requestCode);
        activity.onRequestPermissionsResult(2001, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("权限未授权", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clearNextStartedActivities();

        File[] nine = new File[9];
        for (int i = 0; i < 9; i++) {
            nine[i] = photo("p" + i + ".png", Color.GRAY);
        }
        pickPhotos(activity, nine);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(9) != null);
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        assertEquals("最多能选择9张照片", ShadowToast.getTextOfLatestToast());
    }

    /** The first view under root that shows exactly text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The whole round: written from the timeline, saved, shown, opened with its photos, edited. */
    @Test
    @Config(shadows = LocationSelectActivityTest.ShadowPlaces.class)
    public void aFullDiaryGoesFromTheTimelineToTheServerAndBack() throws Exception {
        signIn("13800000001", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonCreateDraft).performClick();
        Intent write = shadowOf(main).getNextStartedActivity();
        DiaryEditActivity activity = Robolectric.buildActivity(DiaryEditActivity.class, write).setup().get();
        ((EditText) activity.findViewById(R.id.diary_title)).setText("西湖");
        activity.findViewById(R.id.toolbar_item_style).performClick();
        activity.findViewById(R.id.style_bold).performClick();
        type(activity.editor, "<p><strong>游湖</strong></p>", "游湖");
        activity.findViewById(R.id.toolbar_item_background).performClick();
        RecyclerView papers = activity.findViewById(R.id.richedit_tool_panel_bg);
        waitUntil(() -> papers.findViewHolderForAdapterPosition(1) != null);
        papers.findViewHolderForAdapterPosition(1).itemView.performClick();
        pickPhotos(activity, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        LocationSelectActivityTest.ShadowPlaces.found.clear();
        LocationSelectActivityTest.ShadowPlaces.found.add(LocationSelectActivityTest.place("杭州市", "断桥", 30.26, 120.15));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.location_wrap).performClick();
        Intent locate = shadowOf(activity).getNextStartedActivity();
        LocationSelectActivity picker = Robolectric.buildActivity(LocationSelectActivity.class, locate).setup().get();
        shadowOf(picker.getSystemService(LocationManager.class)).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        waitUntil(() -> picker.poiAdapter.getCount() == 3);
        ((ListView) picker.findViewById(R.id.poi_list)).performItemClick(null, 2, 2);
        shadowOf(activity).receiveResult(locate, 1001, shadowOf(picker).getResultIntent());
        activity.findViewById(R.id.btn_finish).performClick();
        waitUntil(activity::isFinishing);

        shadowOf(main).receiveResult(write, 1003, shadowOf(activity).getResultIntent());
        long id = shadowOf(activity).getResultIntent().getLongExtra("diaryId", -1);
        JSONObject detail = call("diary/getDetail.php", "diary_id", String.valueOf(id));
        assertEquals("<p><strong>游湖</strong></p>", detail.getString("diary_content"));
        assertEquals("白纸", detail.getString("diary_bg"));
        assertEquals("断桥", new DiaryDao(app(), 0).findDiary(id).locPoiName);
        waitUntil(() -> withText(main.recyclerView, "西湖") != null);

        // Opened from the timeline with nothing cached, its photos come from the stand-in's store.
        for (File cached : new File(app().getCacheDir(), "diary_image_cache").listFiles()) {
            cached.delete();
        }
        main.recyclerView.findContainingViewHolder(withText(main.recyclerView, "西湖")).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        DiaryDetailActivity page = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();
        waitUntil(() -> server.log.stream().filter(line -> line.matches("GET /files/diary/.*_small.png -> 200")).count() == 2);

        ((ViewGroup) page.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        DiaryEditActivity again = Robolectric.buildActivity(DiaryEditActivity.class, edit).setup().get();
        ((EditText) again.findViewById(R.id.diary_title)).setText("西湖游船");
        type(again.editor, "<p><strong>游湖</strong>，坐船</p>", "游湖，坐船");
        again.findViewById(R.id.btn_finish).performClick();
        waitUntil(again::isFinishing);
        shadowOf(page).receiveResult(edit, 1002, shadowOf(again).getResultIntent());
        shadowOf(main).receiveResult(open, 1002, shadowOf(page).getResultIntent());
        waitUntil(() -> withText(main.recyclerView, "西湖游船") != null);
        JSONArray onServer = call("diary/getList.php", "sync_time", "", "page", "1").getJSONArray("diary");
        assertEquals(1, onServer.length());
        assertEquals(2, onServer.getJSONObject(0).getString("images").split(";").length);
    }
}
