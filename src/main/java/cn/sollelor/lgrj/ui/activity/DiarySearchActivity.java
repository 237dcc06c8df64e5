/*
 * Searches non-deleted diaries by keyword and shows the hits as one flat list held in items and
 * drawn by DiaryListAdapter. The list holds date headers (type 0), diary rows (type 1) and a
 * closing footer (type 3). A search rebuilds items from a SQLite LIKE query. Results from the
 * screen opened from here then patch items in place: they remove, update or re-insert one row
 * while keeping the newest-first order and a header before each day. Ids of edited and deleted
 * diaries are collected along the way and handed back through finish.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DiaryListAdapter;
import cn.sollelor.lgrj.R;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import app.listener.ActionClickListener;
import app.listener.DiarySearchItemClickListener;
import model.Diary;
import model.ListItem;
import app.diary.data.DiaryDao;
import strings.StringUtil;
import app.util.AppThemes;

import java.util.ArrayList;
import java.util.List;

public class DiarySearchActivity extends AppCompatActivity {

    /**
     * Fallback used when the returned intent has no "position" extra.
     */
    private static final int NO_POSITION = -1;

    public EditText searchInput;
    public RecyclerView resultList;

    public DiaryListAdapter adapter;
    public LinearLayout emptyView;
    /**
     * The adapter is given this same list, so every add or remove here must be followed by the
     * matching notify call or the RecyclerView falls out of step. After a search it starts with a
     * header, so position 0 never holds a diary.
     */
    public List<ListItem> items = new ArrayList<>();
    public DiaryDao diaryDao;

    // 记录变更过和被删除的日记 ID
    public ArrayList<String> changedIds = new ArrayList<>();
    /**
     * Each id is stored as a string and at most once (see addId); both lists are returned to the
     * caller in finish.
     */
    public ArrayList<String> removedIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppThemes.applyCurrentTheme(this);

        setContentView(R.layout.activity_diary_search);

        // 打开数据库
        diaryDao = new DiaryDao(this, 1);

        // 导航栏
        findViewById(R.id.back).setOnClickListener(new ActionClickListener(this, 1));

        // 搜索关键字
        searchInput = findViewById(R.id.search_input);
        // The listener reads resultList, adapter and emptyView, which are only assigned further
        // down in onCreate; this works because it runs later, on a search action from the
        // keyboard.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Any other editor action is left to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }

                // 搜索
                items.clear();

                String keyword = searchInput.getText().toString();
                SQLiteDatabase db = diaryDao.helper.getReadableDatabase();
                // The keyword is wrapped as %keyword% for substring matching and bound as a
                // parameter, so % or _ typed by the user still act as LIKE wildcards.
                String pattern = StringUtil.concat("%", keyword, "%");
                // Matches title, full content, city and POI name, and skips soft-deleted rows.
                // Sorts newest date first, with the larger id first on the same date; the
                // insertion code in onActivityResult relies on exactly this order. Content is
                // matched but not selected, so result rows carry no body text.
                Cursor cursor = db.rawQuery("SELECT diary_id, diary_date, diary_mood, diary_title, diary_desc, diary_image, diary_loc_city, diary_loc_poi_name, diary_viewer FROM diary WHERE (diary_title LIKE ? OR diary_content LIKE ? OR diary_loc_city LIKE ? OR diary_loc_poi_name LIKE ?) AND diary_delete = 0 ORDER BY diary_date DESC, diary_id DESC",
                        new String[]{pattern, pattern, pattern, pattern});
                ArrayList<Diary> foundItems = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Diary found = new Diary();
                    found.id = cursor.getLong(cursor.getColumnIndexOrThrow("diary_id"));
                    found.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("diary_date")));
                    found.mood = cursor.getInt(cursor.getColumnIndexOrThrow("diary_mood"));
                    found.title = cursor.getString(cursor.getColumnIndexOrThrow("diary_title"));
                    found.desc = cursor.getString(cursor.getColumnIndexOrThrow("diary_desc"));
                    found.setImage(cursor.getString(cursor.getColumnIndexOrThrow("diary_image")));
                    found.locCity = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_city"));
                    found.locPoiName = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_poi_name"));
                    found.viewer = cursor.getInt(cursor.getColumnIndexOrThrow("diary_viewer"));
                    foundItems.add(found);
                }
                cursor.close();

                // With no hits the empty view takes the list's place.
                if (foundItems.size() == 0) {
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();

                    // 显示查询结果
                    String day = "";
                    // Consecutive rows share one header while their dateKey matches the previous
                    // row's. For example, dateKeys A, A, B become header A, diary, diary, header
                    // B, diary, followed by the footer.
                    for (Diary diary : foundItems) {
                        // 索引
                        if (!diary.dateKey.equals(day)) {
                            ListItem indexItem = new ListItem();
                            indexItem.type = 0;
                            indexItem.data = diary.dateKey;
                            items.add(indexItem);
                        }

                        day = diary.dateKey;

                        // 日记
                        ListItem listItem = new ListItem();
                        listItem.type = 1;
                        listItem.data = diary;
                        items.add(listItem);
                    }

                    // 结束占位项
                    ListItem footerItem = new ListItem();
                    // The footer carries no data; after removals it can be the only item left,
                    // which onActivityResult detects with items.size() == 1.
                    footerItem.type = 3;
                    items.add(footerItem);

                    adapter.notifyDataSetChanged();
                }

                // Returning false reports the action as not consumed in both branches.
                return false;
            }
        });

        // 结果列表
        resultList = findViewById(R.id.diary_list);
        resultList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps this list instance, so searches refresh it by mutating items and
        // calling notify rather than supplying a new list.
        adapter = new DiaryListAdapter(this, items);
        resultList.setAdapter(adapter);

        // 设置日记项与图片点击监听
        adapter.itemClickListener = new DiarySearchItemClickListener(this);

        // 无结果提示
        emptyView = findViewById(R.id.empty);

        // 弹出输入法
        QMUIKeyboardHelper.showKeyboard(searchInput, true);
    }

    /**
     * Result code 1001 means the diary at "position" was deleted and 1002 means it was edited. An
     * edit that keeps the exact timestamp updates the row in place. Otherwise the row is removed
     * and a fresh copy is re-inserted where the newest-first order puts it, reusing or adding a
     * day header.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1001 && data != null) {
            // 删除
            int position = data.getIntExtra("position", NO_POSITION);
            // The id goes into removedIds; if this was the last diary under its header, the header
            // is removed as well.
            removeItem(position, true);
        } else if (resultCode == 1002) {
            long diaryId = data.getLongExtra("diaryId", -1);
            int position = data.getIntExtra("position", NO_POSITION);

            // 修改
            if (diaryId == 0 || position == 0) {
                // An id or position of 0 is ignored; position 0 holds a header, never a diary.
                return;
            }

            // Recorded before the comparison, so the edit is reported whichever branch runs below.
            addId(diaryId, changedIds);

            // The in-list object is kept so the same-timestamp branch can mutate it directly; the
            // adapter holds the same reference.
            Diary originDiary = (Diary) items.get(position).data;

            // 查询日记最新版本
            Diary diary = diaryDao.findDiary(diaryId);
            // The row can only stay put when the timestamp is unchanged, because the list is
            // ordered by date. Any date change goes through remove and re-insert.
            if (originDiary.date.getTimeInMillis() == diary.date.getTimeInMillis()) {
                originDiary.mood = diary.mood;
                originDiary.title = diary.title;
                originDiary.desc = diary.desc;
                originDiary.setImage(diary.getImage());
                originDiary.locCity = diary.locCity;
                originDiary.locPoiName = diary.locPoiName;

                // 通知日记项改变
                adapter.notifyItemChanged(position);
            } else {
                // 删除旧日记列表项
                removeItem(position, false);

                // 添加新日记列表项
                if (diaryId != 0) {
                    // Fetched again so the object placed in the list is a separate copy. Content,
                    // bg and modified are cleared on it, like search rows, which never load the
                    // body.
                    diary = diaryDao.findDiary(diaryId);
                    if (diary != null) {
                        // 清空内容与图片
                        diary.content = "";
                        diary.bg = "";
                        diary.modified = null;

                        // Size 1 means the removal left only the footer, so a header and the diary
                        // become positions 0 and 1 ahead of it.
                        if (items.size() == 1) {
                            // 索引不存在
                            ListItem indexItem = new ListItem();
                            indexItem.type = 0;
                            indexItem.data = diary.dateKey;
                            items.add(0, indexItem);

                            // 第一条日记
                            ListItem listItem = new ListItem();
                            listItem.type = 1;
                            listItem.data = diary;
                            items.add(1, listItem);

                            adapter.notifyItemRangeInserted(0, 2);
                        } else {
                            // Walks the diary rows in display order and inserts before the first
                            // one that sorts after the new diary. That is a row with an earlier
                            // timestamp, or the same timestamp with a smaller id, mirroring the
                            // search's ORDER BY.
                            for (int index = 0; index < items.size(); index++) {
                                ListItem listItem = items.get(index);
                                if (listItem.type != 1) {
                                    continue;
                                }

                                Diary cur = (Diary) listItem.data;

                                long diaryTime = diary.date.getTimeInMillis();
                                long curTime = cur.date.getTimeInMillis();

                                if (diaryTime == curTime) {
                                    // 新日记日期等于当前日期，id 比当前条日记 id 大
                                    if (diary.id > cur.id) {
                                        // 插入到当前项之前
                                        ListItem newItem = new ListItem();
                                        newItem.type = 1;
                                        newItem.data = diary;
                                        // Joins cur directly above it and falls through to the
                                        // notifyItemInserted(index) after the if-chain.
                                        items.add(index, newItem);
                                    } else {
                                        continue;
                                    }
                                } else if (diaryTime > curTime) {
                                    // 插入
                                    ListItem diaryItem = new ListItem();
                                    diaryItem.type = 1;
                                    diaryItem.data = diary;

                                    // Same dateKey as cur: the new row goes right before cur,
                                    // under cur's header.
                                    if (diary.dateKey.equals(cur.dateKey)) {
                                        items.add(index, diaryItem);
                                        adapter.notifyItemInserted(index);
                                        return;
                                    } else {
                                        listItem = new ListItem();
                                        if (index >= 2)
                                            listItem = items.get(index - 2);

                                        // When cur is the first diary of its day, index - 1 is its
                                        // header and index - 2 is the last row of the previous
                                        // day. Example: with [header d1, A, header d3, B, footer]
                                        // and a new d1 diary newer than B, it goes to 2, after A.
                                        // A new d2 diary instead gets header d2 at 2 and itself at
                                        // 3, ahead of header d3.
                                        if (index >= 2 && listItem.type == 1 && ((Diary) listItem.data).dateKey.equals(diary.dateKey)) {
                                            // 再前一项日记的日期文本相同，插入到前一位置
                                            items.add(index - 1, diaryItem);
                                            adapter.notifyItemInserted(index - 1);
                                            return;
                                        } else {
                                            // 日期不同，添加索引
                                            ListItem indexItem = new ListItem();
                                            indexItem.type = 0;
                                            indexItem.data = diary.dateKey;

                                            // The header is placed first at index - 1, pushing
                                            // cur's header to index; the diary then goes to index,
                                            // between the two headers.
                                            items.add(index - 1, indexItem);
                                            items.add(index, diaryItem);
                                            adapter.notifyItemRangeInserted(index - 1, 2);
                                            return;
                                        }
                                    }
                                } else {
                                    continue;
                                }

                                // Reached only from the equal-timestamp insert; every other insert
                                // notifies and returns on its own.
                                adapter.notifyItemInserted(index);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the diary row at removePos and, when it was the only diary of its day, the header
     * above it too. Expects a diary at removePos with a neighbour on each side, which holds
     * because a header precedes every diary and the footer follows the last. Example: [header, A,
     * footer] with removePos 1 removes both and leaves [footer].
     */
    public final void removeItem(int removePos, boolean addRemove) {
        if (removePos == 0)   // 无效项
            return;

        // 记录被删除的日记 ID
        if (addRemove)
            addId(((Diary) items.get(removePos).data).id, removedIds);

        // 删除日记列表项
        if (items.get(removePos - 1).type == 0 && items.get(removePos + 1).type != 1) {
            // 前项是索引，后项不是日记，这种情况下要把索引也删掉
            items.remove(removePos);    // 当前位置
            // The diary is removed first so that removePos - 1 still points at the header.
            items.remove(removePos - 1); // 前一位置

            // The two adjacent removals are reported as one range starting at the header.
            adapter.notifyItemRangeRemoved(removePos - 1, 2);
        } else {
            items.remove(removePos);

            adapter.notifyItemRemoved(removePos);
        }
    }

    /**
     * Appends id in string form only if it is not already present, using a linear scan, so
     * repeated edits of one diary record it once.
     */
    public final void addId(long id, ArrayList<String> list) {
        String idString = String.valueOf(id);

        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(idString)) {
                found = true;
                break;
            }
        }
        if (!found)
            list.add(idString);
    }

    /**
     * Overriding finish makes every way out return the collected ids with result code 1005. Keys
     * are changeIds and removeIds.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putStringArrayListExtra("changeIds", changedIds);
        data.putStringArrayListExtra("removeIds", removedIds);

        setResult(1005, data);
        super.finish();
    }
}
