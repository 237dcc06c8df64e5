package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.diary.data.DiaryDao;
import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ShadowFileImageDecoder;
import cn.sollelor.lgrj.view.RichEditor;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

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
        image.getGraphics().setColor(color);
        image.getGraphics().fillRect(0, 0, 48, 32);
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
        assertEquals(1, browse.viewPager.getCurrentItem());
        ((ViewGroup) browse.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
        assertEquals(2, browse.images.size());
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
    }
}
