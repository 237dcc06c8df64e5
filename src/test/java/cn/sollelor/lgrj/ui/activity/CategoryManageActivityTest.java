/*
 * Drives CategoryManageActivity as a user would. After each action it compares three views of the
 * category list: the server's (category/get.php through call), the local DiaryDao's, and the rows
 * the RecyclerView shows. Each test creates categories with addCategory, opens the manager from
 * the main screen through the category screen, then taps row icons or the action bar and types
 * into the InputDialog that appears. Saves answer asynchronously, so every step waits with
 * waitUntil for a dialog to close, a toast, or a row's text before checking.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.data.DiaryDao;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.widget.dialog.InputDialog;
import cn.sollelor.lgrj.widget.dialog.TipDialog;
import model.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** C1 to C4: adding, renaming, deleting and reordering categories, on the server too. */
public class CategoryManageActivityTest extends DiaryTestCase {

    /** The category screen's settings icon opens the manager. */
    CategoryManageActivity openManager() throws Exception {
        CategoryActivity categories = DiaryFindTest.openFrom(openMain(), R.id.buttonOptions, CategoryActivity.class);
        ((ViewGroup) categories.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
        // Robolectric only records an activity started by the click. The recorded intent is taken
        // here, and the manager is built from it.
        Intent intent = shadowOf(categories).getNextStartedActivity();
        return Robolectric.buildActivity(CategoryManageActivity.class, intent).setup().get();
    }

    List<String> serverNames() throws Exception {
        // Names come back in the order the server returns them, which the tests treat as the saved
        // order.
        JSONArray list = call("category/get.php").getJSONArray("category");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getJSONObject(i).getString("name"));
        }
        return names;
    }

    static List<String> localNames() {
        List<String> names = new ArrayList<>();
        // Read straight from the database with the application context, not from the manager's
        // in-memory list.
        for (Object category : new DiaryDao(app(), 0).listCategories(false)) {
            names.add(((Category) category).name);
        }
        return names;
    }

    static String row(CategoryManageActivity manager, int position) {
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // Rows are bound as the looper lays out the list, so the holder may not exist yet.
        waitUntil(() -> list.findViewHolderForLayoutPosition(position) != null);
        return ((TextView) list.findViewHolderForLayoutPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    static void tapRow(CategoryManageActivity manager, int position, int control) {
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // control is the id of the view inside the row to click, such as R.id.edit or R.id.remove.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(control).performClick();
    }

    static InputDialog type(String text) {
        // Takes whichever dialog opened last, so it must be called right after the tap that opens
        // the InputDialog.
        return type((InputDialog) ShadowDialog.getLatestDialog(), text);
    }

    static InputDialog type(InputDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.dialog_editText)).setText(text);
        dialog.findViewById(R.id.button_confirm).performClick();
        // Returned so a test can wait for it to close, or type into it again after an error.
        return dialog;
    }

    @Test
    public void addingACategoryStoresItOnTheServerAndListsIt() throws Exception {
        addCategory("旅行");
        CategoryManageActivity manager = openManager();
        ((ViewGroup) manager.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
        // The action bar's first right-hand icon has just opened this dialog, and confirming saves
        // the typed name.
        InputDialog dialog = type("工作");
        // The dialog closes only after the save answers, so the checks below see the finished
        // state.
        waitUntil(() -> !dialog.isShowing());

        // New categories go to the end: 旅行 was added first, so 工作 is second in every list and
        // shows in row 1.
        assertEquals(List.of("旅行", "工作"), serverNames());
        assertEquals(List.of("旅行", "工作"), localNames());
        assertEquals("工作", row(manager, 1));
    }

    @Test
    public void anEmptyOrTakenNameGetsItsMessageAndAddsNothing() throws Exception {
        addCategory("旅行");
        CategoryManageActivity manager = openManager();
        ((ViewGroup) manager.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();

        // A name already in the list brings up a TipDialog with the already-exists message. The
        // checks at the end show that nothing was added.
        InputDialog dialog = type("旅行");
        TipDialog taken = (TipDialog) ShadowDialog.getLatestDialog();
        assertEquals("该分类名已存在", taken.messageView.getText().toString());
        // The tip closes by itself as waitUntil advances the looper clock. The input dialog stays
        // open underneath.
        waitUntil(() -> !taken.isShowing());

        // Reuses the same, still open dialog. An empty name only raises the cannot-be-empty toast.
        type(dialog, "");
        waitUntil(() -> "分类名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(List.of("旅行"), serverNames());
        assertEquals(List.of("旅行"), localNames());
        // The manager's own list still holds just the one category.
        assertEquals(1, manager.categories.size());
    }

    @Test
    public void renamingChangesTheNameOnTheServerUnlessItIsTaken() throws Exception {
        addCategory("旅行");
        addCategory("工作");
        CategoryManageActivity manager = openManager();

        tapRow(manager, 0, R.id.edit);
        // The edit dialog opens already filled with the row's current name.
        assertEquals("旅行", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editText)).getText().toString());
        InputDialog dialog = type("远行");
        waitUntil(() -> !dialog.isShowing());
        assertEquals(List.of("远行", "工作"), serverNames());
        assertEquals(List.of("远行", "工作"), localNames());
        assertEquals("远行", row(manager, 0));

        tapRow(manager, 1, R.id.edit);
        // Row 1 holds 工作. Renaming it to the name row 0 now has is refused with the same tip, and
        // the server keeps both names.
        type("远行");
        assertEquals("该分类名已存在", ((TipDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        assertEquals(List.of("远行", "工作"), serverNames());
    }

    @Test
    public void deletingACategoryMovesItsDiariesToUncategorized() throws Exception {
        int travel = addCategory("旅行");
        addCategory("工作");
        // The diary is filed under 旅行 by the category id that addCategory returned.
        long diary = upload("2024-05-20 08:00:00", "出发", "category", String.valueOf(travel));
        CategoryManageActivity manager = openManager();

        tapRow(manager, 0, R.id.remove);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The remove icon asks for confirmation first, and nothing is deleted until this confirm.
        confirm.findViewById(R.id.button_confirm).performClick();
        waitUntil(() -> !confirm.isShowing());
        assertEquals(List.of("工作"), serverNames());
        assertEquals(List.of("工作"), localNames());
        // The diary survives the deletion, with category id 0.
        assertEquals(0, new DiaryDao(manager, 1).findDiary(diary).categoryId);
        // With 旅行 gone, 工作 moves up to row 0.
        assertEquals("工作", row(manager, 0));
    }

    @Test
    public void draggingReordersAndLeavingSavesTheOrder() throws Exception {
        addCategory("旅行");
        addCategory("工作");
        addCategory("读书");
        CategoryManageActivity manager = openManager();
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // Waiting for the third row makes sure all three rows are bound before dragging.
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);

        // The user drags 读书 to the top: ItemTouchHelper asks its callback to move the row step by step.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        // Example: starting from 旅行, 工作, 读书, moving row 2 onto row 1 gives 旅行, 读书, 工作. The second
        // move, onto row 0, gives 读书, 旅行, 工作. The ItemTouchHelper is the list's first item
        // decoration.
        assertTrue(drag.onMove(list, list.findViewHolderForLayoutPosition(2), list.findViewHolderForLayoutPosition(1)));
        waitUntil(() -> "读书".equals(row(manager, 1)));
        drag.onMove(list, list.findViewHolderForLayoutPosition(1), list.findViewHolderForLayoutPosition(0));
        waitUntil(() -> "读书".equals(row(manager, 0)));

        // Leaving the screen is what saves the order. The local order is right as soon as finish
        // returns, and the server gets exactly one modifySort request rather than one per drag
        // step.
        manager.finish();
        assertEquals(List.of("读书", "旅行", "工作"), localNames());
        // requests counts the server log lines that contain the path.
        waitUntil(() -> DiaryDetailActivityTest.requests(server.log, "category/modifySort.php") == 1);
        assertEquals(List.of("读书", "旅行", "工作"), serverNames());
    }
}
