/*
 * Pages the diaries of one category, ten at a time, into a list of date header rows (type 0) and
 * diary rows (type 1), followed by a single footer row (type 3) that always stays last.
 * loadedCount is the SQL offset for the next page. Removals and insertions caused by detail
 * results adjust it so paging stays aligned with the database. isLoading keeps loadNextPage from
 * re-entering. Deleted and edited diary ids are collected and returned with result code 1005 from
 * finish().
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.R;

import app.diary.data.DiaryDao;

import app.listener.CategoryDiaryItemListener;

import app.listener.CategoryScrollListener;

import app.ui.DiaryListAdapter;

import app.util.AppThemes;

import app.util.ToolbarHelper;

import model.Diary;

import model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryDiaryActivity extends AppCompatActivity {
    public DiaryDao diaryDao;
    public RecyclerView diaryRecyclerView;
    public List<ListItem> listItems = new ArrayList<>();
    public DiaryListAdapter diaryAdapter;

    /**
     * Read from the "categoryId" extra, or -1 when it is absent.
     */
    public int categoryId;
    /**
     * Number of diary rows taken from the database so far; it is the offset of the next page
     * query.
     */
    public int loadedCount;
    /**
     * Set while a page is being read so repeated scroll callbacks do not load the same page twice.
     */
    public boolean isLoading;

    public ArrayList<String> changedIds = new ArrayList<>();
    public ArrayList<String> removedIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_category_diary);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, "", true);
        Intent intent = getIntent();
        this.categoryId = intent.getIntExtra("categoryId", -1);
        String categoryName = intent.getStringExtra("categoryName");
        toolbarHelper.titleView.setText(categoryName);

        this.diaryDao = new DiaryDao(this, 1);

        //列表末尾的底部项，新加载的日记插在它之前
        ListItem footerItem = new ListItem();
        footerItem.type = 3;
        // The footer is added before the adapter sees the list, so the list is never empty and
        // every insert can target size() - 1.
        listItems.add(footerItem);

        this.diaryRecyclerView = findViewById(R.id.rvDiaryList);
        diaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.diaryAdapter = new DiaryListAdapter(this, listItems);
        //列表项点击监听器
        diaryAdapter.itemClickListener = new CategoryDiaryItemListener(this);
        diaryRecyclerView.setAdapter(diaryAdapter);

        //滚动监听器
        diaryRecyclerView.addOnScrollListener(new CategoryScrollListener(this));

        //加载第一页
        loadNextPage();
    }

    //加载下一页数据
    public final void loadNextPage() {
        // Returns immediately if a load is already running.
        if (isLoading) return;

        isLoading = true;
        // SQLite's "LIMIT offset, count" form: with loadedCount 20, this reads rows 21 to 30 of
        // the category, newest first.
        Cursor cursor = diaryDao.helper.getReadableDatabase().rawQuery(
                "SELECT diary_id, diary_date, diary_mood, diary_title, diary_desc, diary_image, diary_loc_city, diary_loc_poi_name, diary_viewer FROM diary" +
                        " WHERE diary_category = " + categoryId + " AND diary_delete = 0" +
                        " ORDER BY diary_date DESC, diary_id DESC LIMIT " + loadedCount + ", 10", null);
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
        // An empty first page shows the no-data view, while an empty later page just means the
        // end. isLoading is cleared in both cases.
        if (diaryList.size() == 0) {
            if (loadedCount == 0) {
                diaryRecyclerView.setVisibility(View.GONE);
                findViewById(R.id.llDiaryListNoData).setVisibility(View.VISIBLE);
            }
            isLoading = false;
            return;
        }

        loadedCount += diaryList.size();
        // size() - 2 is the last row before the footer, so a list [header, diary, footer] gives
        // the diary at index 1. With only the footer, max picks the footer, lastDate becomes "",
        // and the first diary gets a header.
        ListItem lastItem = listItems.get(Math.max(listItems.size() - 2, 0));
        String lastDate = lastItem.type == 1 ? ((Diary) lastItem.data).dateKey : "";
        for (Diary diary : diaryList) {
            //如果新日记的日期key与旧日记的不一样，则在底部项之前添加日期标题
            if (!diary.dateKey.equals(lastDate)) {
                //添加日期标题
                ListItem dateItem = new ListItem();
                dateItem.type = 0;
                dateItem.data = diary.dateKey;
                // Inserting at size() - 1 keeps the footer at the end.
                listItems.add(listItems.size() - 1, dateItem);
            }
            ListItem diaryItem = new ListItem();
            diaryItem.type = 1;
            diaryItem.data = diary;
            listItems.add(listItems.size() - 1, diaryItem);
            //替换日期key
            lastDate = diary.dateKey;
        }

        diaryAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A delete result removes the row and records its id in removedIds.
        if (resultCode == 1001 && data != null) {
            //删除日记
            removeItemAt(data.getIntExtra("position", -1), true);
        } else if (resultCode == 1002) {
            //编辑日记
            long diaryId = data.getLongExtra("diaryId", -1);
            int position = data.getIntExtra("position", -1);
            //确保diaryId和position不为0
            if (diaryId != 0 && position != 0) {
                addUniqueId(diaryId, changedIds);
                // With an unchanged timestamp and category the sort position holds, so fields are
                // copied into the existing item in place.
                Diary oldValue = (Diary) listItems.get(position).data;

                Diary diary = diaryDao.findDiary(diaryId);
                // Same timestamp and same category means the sort position holds, so only the
                // shown fields are refreshed.
                if (oldValue.date.getTimeInMillis() == diary.date.getTimeInMillis() && diary.categoryId == categoryId) {
                    //日期时间未变
                    oldValue.mood = diary.mood;
                    oldValue.title = diary.title;
                    oldValue.desc = diary.desc;
                    oldValue.setImage(diary.getImage());
                    oldValue.locCity = diary.locCity;
                    oldValue.locPoiName = diary.locPoiName;
                    diaryAdapter.notifyItemChanged(position);
                } else {
                    //日期或分类已经变更
                    int newCategoryId = diary.categoryId;
                    removeItemAt(position, false);

                    // A diary moved to another category stays out of this list.
                    if (newCategoryId != categoryId || diaryId == 0) {
                        return;
                    }
                    diary = diaryDao.findDiary(diaryId);
                    if (diary == null) return;
                    diary.content = "";
                    diary.bg = "";
                    diary.modified = null;

                    //插入位置
                    int replacePos = -1;
                    //如果列表只剩底部项，说明之前删除时连同日期标题一起删除了
                    if (listItems.size() == 1) {
                        ListItem listItem = new ListItem();
                        listItem.type = 0;
                        listItem.data = diary.dateKey;
                        listItems.add(0, listItem);
                        listItem = new ListItem();
                        listItem.type = 1;
                        listItem.data = diary;
                        listItems.add(1, listItem);
                        diaryAdapter.notifyItemRangeInserted(0, 2);
                        //更新加载位置
                        loadedCount++;
                        return;
                    }
                    //列表中还有其他日记
                    //遍历列表，寻找修改之后的插入位置
                    for (int i = 0; i < listItems.size(); i++) {
                        ListItem listItem = listItems.get(i);
                        if (listItem.type != 1) continue;
                        //先比较时间戳
                        Diary listedDiary = (Diary) listItem.data;
                        if (listedDiary.date.getTimeInMillis() == diary.date.getTimeInMillis()) {
                            //时间戳相同，再比较ID
                            if (listedDiary.id < diary.id) {
                                //替换后的日记在前，要修改的日记在后
                                //日期已经有，在此日期下加一条记录
                                listItem = new ListItem();
                                listItem.type = 1;
                                listItem.data = diary;
                                listItems.add(i, listItem);
                                replacePos = i;
                                break;
                            }
                            //否则，继续
                        } else if (diary.date.getTimeInMillis() > listedDiary.date.getTimeInMillis()) {
                            //修改后的日记比该项新，需插入到该项之前
                            //判断日历是否是当天
                            if (listedDiary.dateKey.equals(diary.dateKey)) {
                                //在当天的list之前加入新项
                                listItem = new ListItem();
                                listItem.type = 1;
                                listItem.data = diary;
                                listItems.add(i, listItem);
                                replacePos = i;
                                break;
                            }

                            //新日期需要在之前日期的项目前显示，暂时查找上一项
                            ListItem beforeItem = new ListItem();
                            // Here row i is the first diary of its day, so i - 1 is its header and
                            // i - 2 is the last diary of the previous (newer) day.
                            if (i >= 2) beforeItem = listItems.get(i - 2);

                            // With [H d3, A d3, H d1, B d1, footer] and an edit on d2 newer than
                            // B, i is 3 and row 1 is A on d3. A new d2 header then goes at 2 and
                            // the diary at 3.
                            if (i < 2 || (beforeItem.type != 1 || !((Diary) beforeItem.data).dateKey.equals(diary.dateKey))) {
                                //当position为1时，由于position-2是负数，需要单独处理
                                //上一视图果真不是当前日记的日期，则添加日期项和日记项
                                ListItem dateItem = new ListItem();
                                dateItem.type = 0;
                                dateItem.data = diary.dateKey;
                                listItems.add(i - 1, dateItem);
                                //添加日记项
                                listItem = new ListItem();
                                listItem.type = 1;
                                listItem.data = diary;
                                listItems.add(i, listItem);
                                diaryAdapter.notifyItemRangeInserted(i - 1, 2);
                                //更新加载位置
                                loadedCount++;
                                return;
                            }

                            //否则，将其插入到之前的日期下面
                            listItem = new ListItem();
                            listItem.type = 1;
                            listItem.data = diary;
                            // With the same list and an edit on d3 older than A, row 1 matches d3.
                            // The diary goes at 2, under A and before the d1 header.
                            listItems.add(i - 1, listItem);
                            replacePos = i - 1;
                            break;
                        }
                    }

                    // The diary is older than every loaded row. removeItemAt already lowered
                    // loadedCount, so a later page will fetch it.
                    if (replacePos == -1) {
                        //比已加载的日记都早，不插入
                        return;
                    }
                    // loadedCount goes back up to balance the decrement in removeItemAt.
                    diaryAdapter.notifyItemInserted(replacePos);
                    loadedCount++;
                }
            }
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("changeIds", changedIds);
        intent.putStringArrayListExtra("removeIds", removedIds);
        setResult(1005, intent);
        super.finish();
    }

    //从数据集列表中删除指定元素，并修改视图
    public final void removeItemAt(int position, boolean needReport) {
        // Index 0 is never a diary row, so a request for it is ignored.
        if (position == 0) return;

        if (needReport) {
            Diary diary = (Diary) listItems.get(position).data;
            addUniqueId(diary.id, removedIds);
        }

        //检查position-1的值，如果该值是日期并且position+1不是日记，那么，删除position和position-1
        if (listItems.get(position - 1).type == 0
                && listItems.get(position + 1).type != 1) {
            listItems.remove(position);
            listItems.remove(position - 1);
            diaryAdapter.notifyItemRangeRemoved(position - 1, 2);
        } else {
            listItems.remove(position);
            diaryAdapter.notifyItemRemoved(position);
        }

        //更新加载位置
        loadedCount--;
    }

    //向指定数组添加id
    public final void addUniqueId(long diaryId, ArrayList<String> array) {
        // Same linear dedup as in the calendar screen: ids are stored as strings and appended only
        // if absent.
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
