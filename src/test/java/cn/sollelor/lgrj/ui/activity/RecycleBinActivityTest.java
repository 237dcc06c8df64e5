/*
 * Tests the recycle bin across the detail, main and bin screens. serverState reads a diary's
 * delete state through the server's list call, and localState reads it through DiaryDao. lists
 * checks whether a timeline holds a diary. openBin opens the bin as the drawer button does, and
 * choose picks an option from the sheet a bin row opens. Each test trashes diaries on the server
 * with trash, drives a screen, then compares both states and the rows shown. Results are handed
 * back to the main screen with receiveResult, so the main screen's handling of each result code is
 * exercised too.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.diary.data.DiaryDao;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;
import model.Diary;
import model.ListItem;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B14 to B18: moving a diary to the recycle bin, browsing it, restoring, purging and emptying it. */
public class RecycleBinActivityTest extends DiaryTestCase {

    /** The diary's delete state on the server (0 live, 1 recycle bin, 2 purged). */
    int serverState(long id) throws Exception {
        // Only page 1 is read, so the diary looked for must be on the first page.
        JSONArray diaries = call("diary/getList.php", "sync_time", "", "page", "1").getJSONArray("diary");
        for (int i = 0; i < diaries.length(); i++) {
            if (diaries.getJSONObject(i).getLong("id") == id) {
                return diaries.getJSONObject(i).getInt("delete");
            }
        }
        // A diary missing from the list fails the test instead of yielding a state.
        throw new AssertionError("no diary " + id);
    }

    static int localState(long id) {
        // Reads the local row through a DiaryDao opened with 1, as MainActivityTest does.
        return new DiaryDao(app(), 1).findDiary(id).delete;
    }

    static boolean lists(java.util.List<ListItem> items, long id) {
        for (ListItem item : items) {
            // Only items of type 1 are cast to Diary; other items are skipped.
            if (item.type == 1 && ((Diary) item.data).id == id) {
                return true;
            }
        }
        return false;
    }

    /** Opens the recycle bin from the main screen's drawer. */
    static RecycleBinActivity openBin(MainActivity main) {
        main.findViewById(R.id.buttonDraftBox).performClick();
        // Peek leaves the intent queued, so a test can still take it later with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RecycleBinActivity.class, intent).setup().get();
    }

    /** Taps the bin's row at position, then the sheet's item. */
    static void choose(RecycleBinActivity bin, int position, String option) {
        RecyclerView list = bin.findViewById(R.id.recycle_list);
        // The row must already have a view holder, meaning it is laid out.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap opens a dialog whose item_list holds one TextView per option. The first one
        // whose text equals option is clicked.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.item_list);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (option.equals(((TextView) sheet.getChildAt(i)).getText().toString())) {
                sheet.getChildAt(i).performClick();
                return;
            }
        }
        // An option missing from the sheet fails the test.
        throw new AssertionError("no " + option);
    }

    @Test
    public void deletingFromTheDetailMovesTheDiaryToTheBinAndOffTheTimeline() throws Exception {
        long id = upload("2024-05-20 08:00:00", "删掉我");
        upload("2024-05-19 08:00:00", "留下");
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.recycleViewDiary);
        // Position 2 is the newest diary, just below its year header.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();
        waitUntil(() -> "删掉我".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));

        // The detail test's share helper picks the delete option, which opens a confirm dialog.
        DiaryDetailActivityTest.share(detail, "删除");
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_confirm).performClick();
        waitUntil(detail::isFinishing);

        // The detail answers 1001, and the diary is now in state 1 on both server and device.
        assertEquals(1001, shadowOf(detail).getResultCode());
        assertEquals(1, serverState(id));
        assertEquals(1, localState(id));
        // Handed that result, the main screen drops the diary, and the kept one moves up to
        // position 2.
        shadowOf(main).receiveResult(open, 1001, shadowOf(detail).getResultIntent());
        assertFalse(lists(main.items, id));
        assertEquals("留下", ((Diary) main.items.get(2).data).title);
    }

    void trash(long id) throws Exception {
        // delete_type 1 moves a diary into the bin on the server; the tests purge with delete_type
        // 2.
        call("diary/delete.php", "diary_id", String.valueOf(id), "delete_type", "1");
    }

    @Test
    public void theBinListsTrashedDiariesUnderYearHeadersOrSaysItIsEmpty() throws Exception {
        // With nothing trashed, the bin shows the empty view and hides the list.
        RecycleBinActivity none = openBin(openMain());
        assertEquals(View.VISIBLE, none.findViewById(R.id.diary_empty).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.recycle_list).getVisibility());

        trash(upload("2024-05-20 08:00:00", "新"));
        trash(upload("2023-05-20 08:00:00", "旧"));
        upload("2024-06-01 08:00:00", "没删");
        RecycleBinActivity bin = openBin(openMain());
        assertEquals(View.GONE, bin.findViewById(R.id.diary_empty).getVisibility());
        // Indexes 0 to 3 hold the headers and diaries, newest year first. The live diary never
        // appears.
        assertEquals(5, bin.items.size());
        assertEquals("2024年", bin.items.get(0).data);
        assertEquals("新", ((Diary) bin.items.get(1).data).title);
        assertEquals("2023年", bin.items.get(2).data);
        assertEquals("旧", ((Diary) bin.items.get(3).data).title);
    }

    @Test
    public void restoringPutsTheDiaryBackOnTheServerAndTheTimeline() throws Exception {
        long id = upload("2024-05-20 08:00:00", "找回来");
        trash(id);
        MainActivity main = openMain();
        // A trashed diary is already off the timeline before the bin is opened.
        assertFalse(lists(main.items, id));
        RecycleBinActivity bin = openBin(main);

        // Position 1 is the only trashed diary, just after its year header.
        choose(bin, 1, "恢复");
        waitUntil(() -> bin.items.size() == 1);
        assertEquals(0, serverState(id));
        assertEquals(0, localState(id));
        // Finishing after a restore gives result 1004. The main screen, handed it, shows the diary
        // again.
        bin.finish();
        assertEquals(1004, shadowOf(bin).getResultCode());
        // This takes the intent openBin peeked earlier.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1004, shadowOf(bin).getResultIntent());
        assertTrue(lists(main.items, id));
    }

    @Test
    public void deletingForGoodPurgesOneDiaryAndAFailureKeepsTheRow() throws Exception {
        long gone = upload("2024-05-20 08:00:00", "永别");
        long kept = upload("2024-05-19 08:00:00", "已被别处删掉");
        trash(gone);
        trash(kept);
        RecycleBinActivity bin = openBin(openMain());

        choose(bin, 1, "永久删除");
        // Purging the first diary row shrinks the list to three items and moves the other diary up
        // to position 1.
        waitUntil(() -> bin.items.size() == 3);
        assertEquals(2, serverState(gone));
        assertEquals(2, localState(gone));
        assertEquals("已被别处删掉", ((Diary) bin.items.get(1).data).title);

        // Purging kept directly on the server makes the bin's next restore of it fail.
        call("diary/delete.php", "diary_id", String.valueOf(kept), "delete_type", "2");
        choose(bin, 1, "恢复");
        // The server's failure message reaches the user as a toast.
        waitUntil(() -> "日记不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, bin.items.size());
        assertEquals(1, localState(kept));
        // A failed restore keeps the row and the local state 1, and closes the waiting dialog.
        assertFalse(bin.tipDialog.isShowing());
    }

    @Test
    public void emptyingTheBinPurgesEveryTrashedDiary() throws Exception {
        long a = upload("2024-05-20 08:00:00", "一");
        long b = upload("2023-05-20 08:00:00", "二");
        long live = upload("2024-06-01 08:00:00", "不动");
        trash(a);
        trash(b);
        RecycleBinActivity bin = openBin(openMain());

        ((ViewGroup) bin.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("全部删除", ((TextView) confirm.findViewById(R.id.button_confirm)).getText().toString());
        confirm.findViewById(R.id.button_confirm).performClick();
        waitUntil(() -> bin.items.isEmpty());
        // Only trashed diaries are purged: both reach state 2 while the live one stays at 0, on
        // the server and locally.
        assertEquals(2, serverState(a));
        assertEquals(2, serverState(b));
        assertEquals(0, serverState(live));
        assertEquals(2, localState(a));
        assertEquals(2, localState(b));
        assertEquals(0, localState(live));
    }
}
