/*
 * Robolectric tests of the search, calendar and category screens opened from MainActivity,
 * checking how their lists change when a diary they show is edited or deleted. Each test seeds
 * diaries on the server with upload and addCategory, opens a screen through openFrom or directly,
 * and compares the screen's ListItem list through titles. openAndDelete and openAndEdit play the
 * detail screen's part: they tap a row, check or take the started intent, and send back a 1001 or
 * 1002 result carrying diaryId and position. The tests then check what each screen reports to its
 * caller, through result code 1005 or a removeIds list.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.diary.data.DiaryDao;
import cn.sollelor.lgrj.R;
import common.DateFormatUtil;
import model.Diary;
import model.ListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** B19 search, B20 a calendar day's diaries, B21 diaries by category: each opens a diary and reports back. */
public class DiaryFindTest extends DiaryTestCase {

    static <T extends android.app.Activity> T openFrom(MainActivity main, int button, Class<T> screen) {
        main.findViewById(button).performClick();
        // peek leaves the intent in the queue, so a test can later take it with
        // getNextStartedActivityForResult and deliver the screen's result back to main.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static List<String> titles(List<ListItem> items) {
        List<String> titles = new ArrayList<>();
        for (ListItem item : items) {
            // A diary row (type 1) gives its title, a header (type 0) gives "#" plus its data,
            // such as "#2024年", and any other row, the list footer, gives "-".
            titles.add(item.type == 1 ? ((Diary) item.data).title : item.type == 0 ? "#" + item.data : "-");
        }
        return titles;
    }

    /** Taps the diary row at position; the detail screen deletes it (result 1001) and the list gets the result. */
    static void openAndDelete(android.app.Activity screen, RecyclerView list, int position, long id) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DiaryDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(id, detail.intent.getLongExtra("diaryId", 0));
        assertEquals(1, detail.requestCode);
        // The position is sent back with the id, so the list can remove that row without searching
        // for it.
        shadowOf(screen).receiveResult(detail.intent, 1001, new Intent().putExtra("diaryId", id).putExtra("position", position));
    }

    /** Taps the diary row at position; the diary is changed as the editor stores it and the list gets the 1002 result. */
    static void openAndEdit(android.app.Activity screen, RecyclerView list, int position, long id, Consumer<Diary> edit) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        // The change is written to the database before the 1002 result is sent, so the screen
        // reloads the edited diary from storage.
        DiaryDao diaries = new DiaryDao(app(), 1);
        Diary diary = diaries.findDiary(id);
        edit.accept(diary);
        diaries.saveDiary(diary);
        shadowOf(screen).receiveResult(detail.intent, 1002, new Intent().putExtra("diaryId", id).putExtra("position", position));
    }

    @Test
    @Config(qualifiers = "h1000dp") // the month view fills the default screen
    public void anEditedDiaryKeepsItsPlaceOrLeavesEachList() throws Exception {
        int travel = addCategory("旅行");
        int work = addCategory("工作");
        long lake = upload("2024-05-20 08:00:00", "游西湖", "category", String.valueOf(travel));
        // A diary at 00:00:01 today lands in the calendar's default list, which shows today before
        // any day is picked.
        long today = upload(new SimpleDateFormat("yyyy-MM-dd 00:00:01").format(new Date()), "今天");
        MainActivity main = openMain();

        // The only match, moved to another year: its new header and it come before the footer.
        DiarySearchActivity search = openFrom(main, R.id.buttonLock, DiarySearchActivity.class);
        EditText input = search.findViewById(R.id.search_input);
        input.setText("西湖");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Row 0 is the year header, so the diary is at position 1; moving it to 2023 replaces the
        // header, and the footer stays last.
        openAndEdit(search, search.findViewById(R.id.diary_list), 1, lake, diary -> diary.setDate(DateFormatUtil.parseDate("2023-04-01 08:00:00")));
        assertEquals(List.of("#2023年", "游西湖", "-"), titles(search.items));

        // The same in its category's list; moved to another category, it leaves that list.
        Intent intent = new Intent().putExtra("categoryId", travel).putExtra("categoryName", "旅行");
        CategoryDiaryActivity category = Robolectric.buildActivity(CategoryDiaryActivity.class, intent).setup().get();
        RecyclerView rows = category.findViewById(R.id.rvDiaryList);
        openAndEdit(category, rows, 1, lake, diary -> diary.setDate(DateFormatUtil.parseDate("2022-04-01 08:00:00")));
        assertEquals(List.of("#2022年", "游西湖", "-"), titles(category.listItems));
        // Moving the diary to another category removes it from this category's list, leaving only
        // the footer.
        openAndEdit(category, rows, 1, lake, diary -> diary.categoryId = work);
        assertEquals(List.of("-"), titles(category.listItems));

        // Edited from today's list, before any day is picked, a diary still of today stays.
        CalendarActivity calendar = openFrom(main, R.id.buttonDiary, CalendarActivity.class);
        // The calendar list has no headers, so today's diary is at position 0; a title change that
        // keeps its date keeps it in the list.
        openAndEdit(calendar, calendar.findViewById(R.id.rvDiaryList), 0, today, diary -> diary.title = "今天好");
        assertEquals(List.of("今天好"), titles(calendar.listItems));
    }

    @Test
    public void searchFindsByTitleAndPlaceAndReportsADeletedResult() throws Exception {
        long lake = upload("2024-05-20 08:00:00", "游西湖");
        // This diary matches "西湖" only through its place name, so the search covers places as well
        // as titles.
        upload("2023-04-01 08:00:00", "春天", "loc_city", "杭州", "loc_poi_name", "西湖");
        upload("2024-05-21 08:00:00", "上班");
        MainActivity main = openMain();
        DiarySearchActivity search = openFrom(main, R.id.buttonLock, DiarySearchActivity.class);
        EditText input = search.findViewById(R.id.search_input);

        input.setText("火星");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());

        input.setText("西湖");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, search.findViewById(R.id.empty).getVisibility());
        // Results are newest first and grouped under a header for each year.
        assertEquals(List.of("#2024年", "游西湖", "#2023年", "春天", "-"), titles(search.items));

        RecyclerView list = search.findViewById(R.id.diary_list);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        openAndDelete(search, list, 1, lake);
        assertEquals(List.of("#2023年", "春天", "-"), titles(search.items));
        search.finish();
        // The search closes with 1005 after a deletion, and main removes the deleted diary when it
        // receives that result.
        assertEquals(1005, shadowOf(search).getResultCode());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1005, shadowOf(search).getResultIntent());
        assertFalse(titles(main.items).contains("游西湖"));
    }

    @Test
    @Config(qualifiers = "h1000dp") // the month view fills the default screen
    public void theCalendarShowsThePickedDaysDiaries() throws Exception {
        long morning = upload("2024-05-20 08:00:00", "早上");
        upload("2024-05-20 21:30:00", "晚上");
        upload("2024-05-21 00:00:00", "第二天");
        MainActivity main = openMain();
        CalendarActivity calendar = openFrom(main, R.id.buttonDiary, CalendarActivity.class);
        // Before any day is picked, the no-data view shows, because no seeded diary is from today.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.llDiaryListNoData).getVisibility());

        // The user taps 20 May in the calendar: the widget calls its date listener.
        CalendarView view = calendar.findViewById(R.id.cvCalendar);
        // The date listener is read from the CalendarView's internal delegate by reflection,
        // because the widget offers no way to fire it; the field names are those of the platform
        // class.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        // The month is zero-based, so 4 is May.
        listener.onSelectedDayChange(view, 2024, 4, 20);
        assertEquals("2024-05-20", ((TextView) calendar.findViewById(R.id.tvCalendarLabel)).getText().toString());
        // Both diaries of 20 May are listed, latest first; the one at 00:00 on 21 May belongs to
        // the next day.
        assertEquals(List.of("晚上", "早上"), titles(calendar.listItems));
        assertEquals(View.GONE, calendar.findViewById(R.id.llDiaryListNoData).getVisibility());

        RecyclerView list = calendar.findViewById(R.id.rvDiaryList);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        openAndDelete(calendar, list, 1, morning);
        assertEquals(List.of("晚上"), titles(calendar.listItems));
        calendar.finish();
        // The deleted id is reported to the caller as a string in removeIds.
        assertEquals(List.of(String.valueOf(morning)), shadowOf(calendar).getResultIntent().getStringArrayListExtra("removeIds"));
    }

    @Test
    public void categoriesListTheirCountsAndOpenTheirDiariesPageByPage() throws Exception {
        int travel = addCategory("旅行");
        // This seeds eleven diaries in the category, dated 11 to 21 May.
        for (int i = 1; i <= 11; i++) {
            upload("2024-05-" + (10 + i) + " 08:00:00", "旅行" + i, "category", String.valueOf(travel));
        }
        upload("2024-05-01 08:00:00", "随手记");
        MainActivity main = openMain();
        CategoryActivity categories = openFrom(main, R.id.buttonOptions, CategoryActivity.class);
        ListView rows = categories.findViewById(R.id.lvCategoryList);
        shadowOf(rows).populateItems();
        // Row 0 counts the diaries without a category, here only 随手记.
        assertEquals("未分类", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.diary_num)).getText().toString());
        assertEquals("11", ((TextView) rows.getChildAt(1).findViewById(R.id.diary_num)).getText().toString());

        shadowOf(rows).performItemClick(1);
        Intent intent = shadowOf(categories).peekNextStartedActivityForResult().intent;
        assertEquals(travel, intent.getIntExtra("categoryId", -1));
        CategoryDiaryActivity diaries = Robolectric.buildActivity(CategoryDiaryActivity.class, intent).setup().get();
        RecyclerView list = diaries.findViewById(R.id.rvDiaryList);
        // The first page loads ten diaries; scrolling to the last row loads the eleventh.
        assertEquals(10, diaries.loadedCount);
        list.scrollToPosition(diaries.listItems.size() - 1);
        waitUntil(() -> diaries.loadedCount == 11);
        List<String> shown = titles(diaries.listItems);
        assertEquals("#2024年", shown.get(0));
        assertEquals(1, shown.stream().filter(t -> t.startsWith("#")).count());
        // A single header at index 0 is followed by ten newer diaries, so the oldest, 旅行1, is at
        // index 11.
        assertEquals("旅行1", shown.get(11));

        list.scrollToPosition(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        openAndDelete(diaries, list, 1, ((Diary) diaries.listItems.get(1).data).id);
        diaries.finish();
        // The category list receives the diary list's 1005 result and passes the one deleted id on
        // in removeIds when it closes.
        shadowOf(categories).receiveResult(shadowOf(categories).getNextStartedActivityForResult().intent, 1005, shadowOf(diaries).getResultIntent());
        categories.finish();
        assertEquals(1, shadowOf(categories).getResultIntent().getStringArrayListExtra("removeIds").size());
    }
}
