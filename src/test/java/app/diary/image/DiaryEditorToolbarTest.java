/*
 * Robolectric tests that click the diary editor's toolbar panels and check what reaches the web
 * editor: the JavaScript evaluated on its WebView, the key events a custom shadow records, the
 * keyboard's visibility, and what the server returns for a saved diary. Each test signs in and
 * builds a new DiaryEditActivity through open.
 */
package app.diary.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Installs the key-recording WebView shadow for every test in this class.
 */
@Config(shadows = DiaryEditorToolbarTest.ShadowPageWebView.class)
public class DiaryEditorToolbarTest extends AppTestCase {

    /** Robolectric's WebView has no page to take keys: the keys the page would get are kept here. */
    @Implements(WebView.class)
    public static class ShadowPageWebView extends ShadowWebView {
        /**
         * Filled in dispatch order; tests read it through Shadow.extract on the editor.
         */
        final List<KeyEvent> keys = new ArrayList<>();

        @Implementation
        protected boolean dispatchKeyEvent(KeyEvent event) {
            keys.add(event);
            // Returning true reports the key as handled.
            return true;
        }
    }

    /**
     * Signs in a test account before building the activity and running it through Robolectric's
     * full setup.
     */
    DiaryEditActivity open() throws Exception {
        signIn("13800000001", null);
        return Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
    }

    @Test
    public void theStylePanelShowsTheFormatAtTheCursorAndStylesTheText() throws Exception {
        DiaryEditActivity activity = open();
        ShadowWebView page = shadowOf(activity.editor);
        // Opening the style panel queries the page for the format at the cursor; the test then
        // answers that query itself through the recorded callback.
        activity.findViewById(R.id.toolbar_item_style).performClick();
        assertEquals("javascript:quill.getFormat();", page.getLastEvaluatedJavascript());
        // The reply marks bold on, centre alignment, size 4 and a colour, and the panel's controls
        // must reflect each of them.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"bold\":true,\"align\":\"center\",\"size\":\"4\",\"color\":\"#fb8c00\"}");

        ImageView bold = activity.findViewById(R.id.style_bold);
        SeekBar size = activity.findViewById(R.id.text_size);
        assertTrue(bold.isSelected());
        assertTrue(activity.findViewById(R.id.align_center).isSelected());
        assertEquals(4, size.getProgress());
        // Applying the reply to the controls must not run any further script, so the last one is
        // still the getFormat query.
        assertEquals("javascript:quill.getFormat();", page.getLastEvaluatedJavascript());
        // Swatch 3 is expected to carry a drawable after the reply.
        assertTrue(((ImageView) activity.findViewById(R.id.text_color_3)).getDrawable() != null);

        // Bold was on, so clicking it sends false; italic and underline were off, so clicking them
        // sends true.
        bold.performClick();
        assertEquals("javascript:quill.format('bold', false);", page.getLastEvaluatedJavascript());
        activity.findViewById(R.id.style_italic).performClick();
        assertEquals("javascript:quill.format('italic', true);", page.getLastEvaluatedJavascript());
        activity.findViewById(R.id.style_underline).performClick();
        assertEquals("javascript:quill.format('underline', true);", page.getLastEvaluatedJavascript());
        activity.findViewById(R.id.align_right).performClick();
        assertEquals("javascript:quill.format('align', 'right');", page.getLastEvaluatedJavascript());
        // Alignments exclude each other: choosing right clears centre.
        assertFalse(activity.findViewById(R.id.align_center).isSelected());
        size.setProgress(5);
        assertEquals("javascript:quill.format('size', '5');", page.getLastEvaluatedJavascript());
        // Size 2 is sent as an empty value instead of '2', so 2 acts as the default size.
        size.setProgress(2);
        assertEquals("javascript:quill.format('size', '');", page.getLastEvaluatedJavascript());
        activity.findViewById(R.id.text_color_2).performClick();
        // Swatch 2 sends its colour as upper-case hex.
        assertEquals("javascript:quill.format('color', '#E53935');", page.getLastEvaluatedJavascript());

        // The panel put the keyboard away; the keyboard button brings it back.
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        activity.findViewById(R.id.toolbar_item_keyboard).performClick();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aPaperPickedFromTheBackgroundPanelIsSavedWithTheDiary() throws Exception {
        DiaryEditActivity activity = open();
        // The paper list fills asynchronously, hence the wait for position 2 before clicking it.
        activity.findViewById(R.id.toolbar_item_background).performClick();
        RecyclerView papers = activity.findViewById(R.id.richedit_tool_panel_bg);
        waitUntil(() -> papers.findViewHolderForAdapterPosition(2) != null);
        papers.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The cover gets its drawable asynchronously, and its tag holds the chosen paper's label.
        waitUntil(() -> activity.coverImage.getDrawable() != null);
        assertEquals("牛皮纸", activity.coverImage.getTag());
        // Types content through the edit-screen test's helper, which takes both the HTML and its
        // plain text.
        DiaryEditActivityTest.type(activity.editor, "<p>晴</p>", "晴");
        activity.findViewById(R.id.btn_finish).performClick();
        // The activity finishing is taken as the sign that saving completed and the result intent
        // is set.
        waitUntil(activity::isFinishing);
        // -1 is returned only if the result has no diaryId extra.
        long id = shadowOf(activity).getResultIntent().getLongExtra("diaryId", -1);
        // Reads the diary back through the server API and checks that the label, not a drawable or
        // address, was stored as diary_bg.
        assertEquals("牛皮纸", call("diary/getDetail.php", "diary_id", String.valueOf(id)).getString("diary_bg"));
    }

    @Test
    public void emojiAndTheTimeAreTypedAtTheCursorAndBackspaceDeletes() throws Exception {
        DiaryEditActivity activity = open();
        ShadowWebView page = shadowOf(activity.editor);
        activity.findViewById(R.id.toolbar_item_emoji).performClick();
        RecyclerView emoji = activity.findViewById(R.id.emoji);
        // The emoji grid binds asynchronously; the cell at position 1 is expected to insert 🙂
        // through RE.inputText.
        waitUntil(() -> emoji.findViewHolderForAdapterPosition(1) != null);
        emoji.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("javascript:RE.inputText('🙂');", page.getLastEvaluatedJavascript());

        // Backspace reaches the page as key events on the WebView, not as JavaScript, which is why
        // the shadow records them.
        activity.findViewById(R.id.backspace).performClick();
        List<KeyEvent> keys = ((ShadowPageWebView) Shadow.extract(activity.editor)).keys;
        // Two events are recorded, and only the second is checked: it must be the DEL key's
        // release.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_DEL, keys.get(1).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());

        activity.findViewById(R.id.toolbar_item_time).performClick();
        TimePicker time = activity.findViewById(R.id.time_picker);
        // Hour 7 and minute 5 must be inserted zero-padded, as 07:05.
        time.setHour(7);
        time.setMinute(5);
        activity.findViewById(R.id.insert_time).performClick();
        assertEquals("javascript:RE.inputText('07:05');", page.getLastEvaluatedJavascript());
    }
}
