/*
 * Shows a calendar capped at today and lists the non-deleted diaries of the selected day, read
 * straight from the diary table. Tapping a row opens DiaryDetailActivity with request code 1. A
 * result of 1001 (deleted) or 1002 (edited) then patches listItems in place and records the diary
 * id in removedIds or changedIds. selectedYear, selectedMonth and selectedDay tie the date
 * listener, the list query and the edit handling together. finish() returns both id lists with
 * result code 1005 so the caller can refresh its own view.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.R;

import app.diary.data.DiaryDao;

import app.ui.DiaryListAdapter;

import app.util.AppThemes;

import app.util.ToolbarHelper;

import callback.ItemClickListener;

import model.Diary;

import model.ListItem;

import common.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends AppCompatActivity {
    public TextView dateLabel;
    public RecyclerView diaryRecyclerView;

    /**
     * Holds the current time when created, so it caps the calendar at today; showDiariesOn later
     * sets it to the shown date for the label.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * The day whose diaries are listed: today at first, then the day the user picks.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    public DiaryDao diaryDao;
    public List<ListItem> listItems = new ArrayList<>();
    public DiaryListAdapter diaryAdapter;

    /**
     * Diary ids kept as strings and deduplicated by addUniqueId; finish() hands them back as
     * "changeIds" and "removeIds".
     */
    public ArrayList<String> changedIds = new ArrayList<>();
    public ArrayList<String> removedIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_calendar);

        new ToolbarHelper(this, "日历", true);
        this.diaryDao = new DiaryDao(this, 1);
        this.dateLabel = findViewById(R.id.tvCalendarLabel);

        CalendarView calendarView = findViewById(R.id.cvCalendar);
        //禁止选择晚于今天的日期
        calendarView.setMaxDate(calendar.getTimeInMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are 0-based like Calendar.MONTH, so these values are
                // compared directly with diary.date in onActivityResult.
                selectedYear = year;
                selectedMonth = month;
                selectedDay = dayOfMonth;
                showDiariesOn(year, month, dayOfMonth);
            }
        });

        this.diaryRecyclerView = findViewById(R.id.rvDiaryList);
        diaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps this list, so every update mutates listItems and then notifies rather
        // than replacing it.
        this.diaryAdapter = new DiaryListAdapter(this, listItems);
        diaryRecyclerView.setAdapter(diaryAdapter);
        //设置列表项点击监听器
        diaryAdapter.itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int dataPosition) {
                Intent intent = new Intent(CalendarActivity.this, DiaryDetailActivity.class);
                // dataPosition indexes listItems; the detail screen sends it back as "position" so
                // the row can be patched without reloading.
                intent.putExtra("diaryId", ((Diary) listItems.get(dataPosition).data).id);
                intent.putExtra("position", dataPosition);
                startActivityForResult(intent, 1);
            }
        };

        //显示今天的日记
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        showDiariesOn(selectedYear, selectedMonth, selectedDay);
    }

    //显示指定日期的日记
    public final void showDiariesOn(int year, int month, int day) {
        // Sets only the field used for the label; the query below uses a separate local Calendar
        // for its bounds.
        calendar.set(year, month, day);
        dateLabel.setText(DateFormatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd"));

        listItems.clear();

        //加载当天的全部日记
        SQLiteDatabase database = diaryDao.helper.getReadableDatabase();
        // The window runs from 00:00:00.000 to 23:59:59.999 local time, and both ends are
        // inclusive in the query. A diary at 23:59:59.999 is therefore still on that day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long beginTime = calendar.getTimeInMillis();
        calendar.set(year, month, day, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long endTime = calendar.getTimeInMillis();
        // Only numeric bounds are concatenated into the SQL. Rows come newest first, ties are
        // broken by higher id first, and soft-deleted rows are excluded.
        Cursor cursor = database.rawQuery(
                "SELECT diary_id, diary_date, diary_mood, diary_title, diary_desc, diary_image, diary_loc_city, diary_loc_poi_name, diary_viewer FROM diary" +
                        " WHERE diary_date >= " + beginTime + " AND diary_date <= " + endTime + " AND diary_delete = 0" +
                        " ORDER BY diary_date DESC, diary_id DESC", null);
        ArrayList<Diary> diaryList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Diary diary = new Diary();
            diary.id = cursor.getLong(cursor.getColumnIndexOrThrow("diary_id"));
            diary.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("diary_date")));
            diary.mood = cursor.getInt(cursor.getColumnIndexOrThrow("diary_mood"));
            diary.title = cursor.getString(cursor.getColumnIndexOrThrow("diary_title"));
            diary.desc = cursor.getString(cursor.getColumnIndexOrThrow("diary_desc"));
            diary.setImage(cursor.getString(cursor.getColumnIndexOrThrow("diary_image")));
            diary.locCity = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_city"));
            diary.locPoiName = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_poi_name"));
            diary.viewer = cursor.getInt(cursor.getColumnIndexOrThrow("diary_viewer"));
            diaryList.add(diary);
        }
        cursor.close();
        for (Diary diary : diaryList) {
            ListItem item = new ListItem();
            // Every row is a plain diary item (type 1); unlike the category list, no date headers
            // are added here.
            item.type = 1;
            item.data = diary;
            listItems.add(item);
        }
        diaryAdapter.notifyDataSetChanged();

        // The list and the no-data view swap visibility so exactly one of them shows.
        if (diaryList.size() == 0) {
            this.diaryRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.llDiaryListNoData).setVisibility(View.VISIBLE);
        } else {
            this.diaryRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.llDiaryListNoData).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Position -1 is the default when the extra is missing, and the guard then skips the
        // removal.
        if (resultCode == 1001 && data != null) {
            //删除日记
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                Diary diary = (Diary) listItems.get(position).data;
                addUniqueId(diary.id, removedIds);
                listItems.remove(position);
                diaryAdapter.notifyItemRemoved(position);
            }
        } else if (resultCode == 1002) {
            //编辑日记
            long diaryId = data.getLongExtra("diaryId", -1);
            int position = data.getIntExtra("position", -1);
            //确保diaryId和position有效
            if (diaryId >= 0 && position >= 0) {
                // The edited row is dropped and rebuilt from a fresh DAO read. Its content, bg and
                // modified fields are blanked before it goes back into the list.
                addUniqueId(diaryId, changedIds);
                listItems.remove(position);
                Diary diary = diaryDao.findDiary(diaryId);
                boolean reinserted = false;
                if (diary != null) {
                    diary.content = "";
                    diary.bg = "";
                    diary.modified = null;
                    //当修改后的日记在当前选中的日期
                    if (diary.date.get(Calendar.YEAR) == selectedYear
                            && diary.date.get(Calendar.MONTH) == selectedMonth
                            && diary.date.get(Calendar.DAY_OF_MONTH) == selectedDay) {
                        ListItem newItem = new ListItem();
                        newItem.type = 1;
                        newItem.data = diary;
                        listItems.add(position, newItem);
                        diaryAdapter.notifyItemChanged(position);
                        reinserted = true;
                    }
                }
                if (!reinserted) {
                    //日记已不在当前日期，从视图中移除
                    diaryAdapter.notifyItemRemoved(position);
                }
            }
        }
    }

    @Override
    public void finish() {
        // CategoryActivity and other callers read these keys when the result code is 1005.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("changeIds", changedIds);
        intent.putStringArrayListExtra("removeIds", removedIds);
        setResult(1005, intent);
        super.finish();
    }

    //向指定数组添加id
    public final void addUniqueId(long diaryId, ArrayList<String> array) {
        // Linear scan over the list. Adding 42 to ["42"] leaves it unchanged, while adding 7 gives
        // ["42", "7"].
        String id = String.valueOf(diaryId);
        boolean isFound = false;
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).equals(id)) {
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            array.add(id);
        }
    }
}
