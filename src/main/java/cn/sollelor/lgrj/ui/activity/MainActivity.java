/*
 * Hosts the diary home screen: a drawer, a title bar that turns opaque over a header image, and a
 * RecyclerView of diaries grouped under date headers. On creation it may start cloud sync of
 * categories and diaries when the launching intent carries update times that differ from those
 * stored in user settings; when no diary sync starts, the list is built at once. The items list is
 * shared with DiaryListAdapter: a fixed type 2 item first, a fixed type 3 item last, and type 0
 * date headers each followed by their type 1 diaries. addDiary, updateDiary and removeDiary keep
 * this layout and loadedCount in step as child screens report changes through onActivityResult.
 * loadMoreDiaries pages in more rows as scrolling nears the end.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiRequest;

import callback.ItemClickListener;

import cn.sollelor.lgrj.MyApplication;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.view.HeaderImageView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import app.diary.data.DatabaseHelper;
import app.diary.data.DiaryDao;
import app.diary.data.UserSettings;

import java.util.ArrayList;
import java.util.List;

import com.qmuiteam.qmui.util.QMUIResHelper;

import app.listener.MainNavClickListener;
import app.listener.SyncProgressCallback;

import model.Diary;
import model.ListItem;

import app.sync.CategoryCallback;
import app.sync.CategorySync;
import app.sync.DiarySync;
import app.sync.SyncListener;


import app.ui.DiaryListAdapter;

import app.util.AppThemes;
import app.util.StatusBarUtils;

/**
 * 主界面。
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Theme id applied at creation; compared with the application's current theme when the theme
     * screen returns, to decide whether to recreate.
     */
    public String themeName;               // 主题名称
    public DrawerLayout drawerLayout;      // 侧边栏布局
    public RelativeLayout titleBar;        // 标题栏
    public HeaderImageView headerImage;    // 头部图片

    /**
     * Shared with the adapter; index 0 and the last index are fixed items, so diary rows always
     * sit strictly between them.
     */
    public List<ListItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public DiaryListAdapter adapter;
    /**
     * Passed to listDiaries as the second argument, so it must equal the number of diary rows in
     * the list; every insert and removal here adjusts it.
     */
    public int loadedCount;   // 已加载的日记数量
    /**
     * Keeps scroll events that fire during a load from starting a second load.
     */
    public boolean isLoading;  // 加载标志

    public UserSettings userInfo;
    public DiaryDao diaryDao;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The returned theme name is kept for the theme check in onActivityResult.
        themeName = AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_main);

        // 设置沉浸式状态栏
        StatusBarUtils.setTransparentStatusBar(this);

        // 设置工具栏顶部安全边距
        View actionBar = findViewById(R.id.action_bar);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        actionBar.setPadding(actionBar.getPaddingLeft(), statusBarHeight, actionBar.getPaddingRight(), actionBar.getPaddingBottom());

        userInfo = new UserSettings(this, 0);     // 用户信息
        diaryDao = new DiaryDao(this, 1);         // 日记数据访问

        // 获取逻辑组件
        titleBar = findViewById(R.id.action_bar);
        // mutate gives this view its own drawable state, so changing alpha does not affect other
        // views sharing the drawable; alpha starts at 0 and the scroll listener raises it.
        titleBar.getBackground().mutate().setAlpha(0);

        // 初始化视图组件
        headerImage = findViewById(R.id.head);
        headerImage.setImageDrawable(QMUIResHelper.getAttrDrawable(this, getTheme(), R.attr.headerImage));

        // 根据夜间模式设置头部图片透明度
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            headerImage.setImageAlpha(128);
        } else {
            headerImage.setImageAlpha(255);
        }

        QMUIRadiusImageView2 avatarImage = findViewById(R.id.imageAvatar);

        // 设置头像边距
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) avatarImage.getLayoutParams();
        // Adds the status bar height to the layout's own top margin so the avatar clears the
        // transparent status bar.
        lp.topMargin += StatusBarUtils.getStatusBarHeight(this);
        avatarImage.setLayoutParams(lp);

        // Each navigation view gets its own code, so one listener class handles every drawer and
        // toolbar action.
        avatarImage.setOnClickListener(new MainNavClickListener(this, 2));
        findViewById(R.id.textNickName).setOnClickListener(new MainNavClickListener(this, 3));

        drawerLayout = findViewById(R.id.drawerLayout);
        findViewById(R.id.buttonNav).setOnClickListener(new MainNavClickListener(this, 4));

        // 注册按钮点击事件
        findViewById(R.id.buttonDiary).setOnClickListener(new MainNavClickListener(this, 5));
        findViewById(R.id.buttonCreateDraft).setOnClickListener(new MainNavClickListener(this, 6));
        findViewById(R.id.buttonDraftBox).setOnClickListener(new MainNavClickListener(this, 7));
        findViewById(R.id.buttonSettings).setOnClickListener(new MainNavClickListener(this, 8));
        findViewById(R.id.buttonTheme).setOnClickListener(new MainNavClickListener(this, 9));
        findViewById(R.id.buttonLock).setOnClickListener(new MainNavClickListener(this, 0));
        findViewById(R.id.buttonOptions).setOnClickListener(new MainNavClickListener(this, 1));

        // 获取云同步更新信息
        Intent intent = getIntent();
        String diaryUpdateTime = intent.getStringExtra("diaryUpdateTime");
        String categoryUpdateTime = intent.getStringExtra("categoryUpdateTime");

        // 同步数据：分类信息
        if(categoryUpdateTime != null && !categoryUpdateTime.isEmpty()) {
            // 仅当新更新时间与本地存储不一致时才进行任务
            if(!categoryUpdateTime.equals(userInfo.getValue("category_update_time", "1970-01-01 00:00:00"))) {
                CategorySync categorySync = new CategorySync(this, categoryUpdateTime);
                SyncListener categoryListener = null;
                categorySync.listener = categoryListener;
                if(categorySync.updateTime != null) {
                    // 读取本地记录的分类更新时间
                    DatabaseHelper helper = new DatabaseHelper(this);
                    Cursor cursor = helper.getWritableDatabase()
                        .rawQuery("SELECT * FROM user WHERE user_key = ?", new String[]{"category_update_time"});
                    String localUpdateTime = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndexOrThrow("user_value"))
                        : "1970-01-01 00:00:00";
                    cursor.close();
                    helper.close();
                    // Only a differing time fetches the category list; the response is handled by
                    // CategoryCallback, which receives the sync object.
                    if(!categorySync.updateTime.equals(localUpdateTime)) {
                        new ApiRequest(categorySync.context, "https://app.diary.example/diary/api/category/get.php")
                            .send(new CategoryCallback(categorySync));
                    } else {
                        categoryListener = categorySync.listener;
                        if(categoryListener != null) {
                            categoryListener.onFinished(true, "");
                        }
                    }
                } else {
                    categoryListener.onFinished(true, "");
                }
            }
        }

        // 同步数据：日记信息
        if(diaryUpdateTime != null && !diaryUpdateTime.isEmpty()) {
            // 仅当新更新时间与本地存储不一致时才进行任务
            if(!diaryUpdateTime.equals(userInfo.getValue("diary_update_time", "1970-01-01 00:00:00"))) {
                // 创建同步页视图组件
                LinearLayout syncLayout = findViewById(R.id.layoutSync);
                ProgressBar progressIcon = findViewById(R.id.iconSyncProgress);
                ImageView statusIcon = findViewById(R.id.iconSyncState);
                TextView statusText = findViewById(R.id.textSyncStatus);

                progressIcon.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                statusText.setText("同步中...");
                syncLayout.setVisibility(View.VISIBLE);

                DiarySync diarySync = new DiarySync(this, diaryUpdateTime);
                // The listener is stored on the sync object and also kept locally, so the
                // equal-time branch can report completion directly.
                SyncListener diaryListener = diarySync.listener = new SyncProgressCallback(this, progressIcon, statusIcon, statusText, syncLayout);
                if(diarySync.updateTime != null) {
                    // 读取本地记录的日记更新时间
                    Cursor cursor = new DatabaseHelper(this).getWritableDatabase()
                        .rawQuery("SELECT * FROM user WHERE user_key = ?", new String[]{"diary_update_time"});
                    String localUpdateTime = "1970-01-01 00:00:00";
                    if(cursor.moveToNext()) {
                        localUpdateTime = cursor.getString(cursor.getColumnIndexOrThrow("user_value"));
                    }
                    cursor.close();
                    if(!diarySync.updateTime.equals(localUpdateTime)) {
                        // A differing time starts paged fetching from page 1, passing the stored
                        // time.
                        diarySync.fetchPage(localUpdateTime, 1);
                    } else {
                        diaryListener = diarySync.listener;
                        if(diaryListener != null) {
                            diaryListener.onFinished(true, "");
                        }
                    }
                } else {
                    diaryListener.onFinished(true, "");
                }
            } else {
                // When a diary sync starts, initRecyclerView is not called in this method; only
                // the unchanged-time and absent-time paths build the list immediately.
                initRecyclerView();
            }
        } else {
            initRecyclerView();
        }
    }

    /**
     * 重写从子页面返回的回调事件。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes and the request code are checked independently, so one return can both
        // change the list and recreate the screen.
        if(resultCode == 1001 && data != null) {
            // 删除日记
            removeDiary(data.getIntExtra("position", -1));
        } else if(resultCode == 1002) {
            // 修改日记
            updateDiary(data.getLongExtra("diaryId", -1), data.getIntExtra("position", -1));
        } else if(resultCode == 1003) {
            // 发表日记
            addDiary(data.getLongExtra("diaryId", -1));
        } else if(resultCode == 1004) {
            // 新增日记们
            ArrayList<String> newIds = data.getStringArrayListExtra("diaryIds");
            if(newIds != null) {
                for(String diaryIdStr : newIds) {
                    try {
                        // Ids arrive as strings; any that fail to parse are skipped without
                        // stopping the rest.
                        long diaryId = Long.parseLong(diaryIdStr);
                        addDiary(diaryId);
                    } catch (NumberFormatException ignored) {}
                }
            }
        } else if(resultCode == 1005) {
            // 同步更改信息(更新的日记与删除的日记)
            ArrayList<String> changeIds = data.getStringArrayListExtra("changeIds");
            ArrayList<String> removeIds = data.getStringArrayListExtra("removeIds");

            // 更新日记
            for(String idStr : changeIds) {
                // Each id is matched to its current list position by scanning diary rows; ids not
                // among the loaded rows are ignored.
                for(int i = 0; i < items.size(); i++) {
                    ListItem item = items.get(i);
                    if(item.type == 1 && ((Diary) item.data).id == Long.parseLong(idStr)) {
                        updateDiary(Long.parseLong(idStr), i);
                        break;
                    }
                }
            }

            // 删除日记
            for(String idStr : removeIds) {
                // Positions are looked up again for each id because every removal shifts the items
                // after it.
                for(int i = 0; i < items.size(); i++) {
                    ListItem item = items.get(i);
                    if(item.type == 1 && ((Diary) item.data).id == Long.parseLong(idStr)) {
                        removeDiary(i);
                        break;
                    }
                }
            }
        } else if(resultCode == 1006) {
            adapter.notifyDataSetChanged();     // 刷新列表
        }

        if(requestCode == 2001) {
            // 判断主题是否已更换
            if(!themeName.equals(((MyApplication) getApplicationContext()).currentTheme.id)) {
                recreate();
            }
        }
    }

    /**
     * 日记添加。
     */
    public final void addDiary(long diaryId) {
        // An id of 0 is rejected, and nothing is added unless the DAO returns the diary.
        if(diaryId == 0) return;                                        // 无效日记ID
        Diary diary = diaryDao.findDiary(diaryId); // 获取最新日记
        if(diary == null) return;                                       // 日记不存在

        // 新增日记默认样式
        diary.content = "";
        diary.bg = "";
        diary.modified = null;

        // Size 2 means only the two fixed items exist, so a header and the diary go in at 1 and 2:
        // [fixed2, fixed3] becomes [fixed2, header, diary, fixed3].
        if(items.size() == 2) {
            // 新增列表日记
            ListItem item = new ListItem();
            item.type = 0;
            item.data = diary.dateKey;
            items.add(1, item);
            item = new ListItem();
            item.type = 1;
            item.data = diary;
            items.add(2, item);

            // 刷新列表
            adapter.notifyItemRangeInserted(1, 2);
            loadedCount++;

            return;
        }

        // 查找待插入位置
        for(int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if(item.type != 1) continue;       // 过滤非日记

            Diary diaryTarget = (Diary) item.data;

            // 判断添加位置
            if(diary.date.getTimeInMillis() == diaryTarget.date.getTimeInMillis() && diary.id > diaryTarget.id) {
                item = new ListItem();
                item.type = 1;
                item.data = diary;
                items.add(i, item); // 当前位置添加
                adapter.notifyItemInserted(i);       // 更新列表

                loadedCount++;
                break;
            } else if(diary.date.getTimeInMillis() > diaryTarget.date.getTimeInMillis()) {
                ListItem diaryItem = new ListItem();
                diaryItem.type = 1;
                diaryItem.data = diary;

                // The code treats i-1 as the target group's header and i-2 as the last row of the
                // group above. Example: in [fixed, header A, d1, header B, d2, fixed], a group-A
                // diary newer than d2 stops at i=4, finds d1 in A at index 2, and is inserted at
                // 3. If the scan stops at i=2, index 0 is the fixed item, so a new header goes in
                // at 1.
                if(!diary.dateKey.equals(diaryTarget.dateKey)) {
                    item = items.get(i - 2);    // 获取上一分组的最后一项

                    if(item.type == 1 && ((Diary) item.data).dateKey.equals(diary.dateKey)) {
                        items.add(i - 1, diaryItem);           // 追加到上一分组末尾
                        adapter.notifyItemInserted(i - 1);      // 更新列表
                    } else {
                        // 添加头部项
                        item = new ListItem();
                        item.type = 0;
                        item.data = diary.dateKey;
                        items.add(i - 1, item);

                        items.add(i, diaryItem);  // 当前位置添加
                        adapter.notifyItemRangeInserted(i - 1, 2);  // 更新列表
                    }
                } else {
                    // Same date key but a later date: inserted directly above the target inside
                    // its group.
                    items.add(i, diaryItem); // 当前位置添加
                    adapter.notifyItemInserted(i);      // 更新列表
                }

                loadedCount++;
                break;
            }
        }
    }

    /**
     * 日记修改。
     * @param diaryId       日记ID
     * @param position      列表位置
     */
    public final void updateDiary(long diaryId, int position) {
        // 数据有效性判定
        if(diaryId == 0 || position == 0) return;

        Diary diaryOld = (Diary) items.get(position).data;
        Diary diaryNew = diaryDao.findDiary(diaryId);

        // The same date keeps the row in place and copies the displayed fields onto the existing
        // object. A changed date moves the row by removing and re-adding it, which also creates or
        // drops date headers as needed.
        if(diaryOld.date.getTimeInMillis() == diaryNew.date.getTimeInMillis()) {
            // 更新日记常规样式
            diaryOld.mood = diaryNew.mood;
            diaryOld.desc = diaryNew.desc;
            diaryOld.title = diaryNew.title;
            diaryOld.setImage(diaryNew.getImage());
            diaryOld.locCity = diaryNew.locCity;
            diaryOld.locPoiName = diaryNew.locPoiName;
            diaryOld.viewer = diaryNew.viewer;

            adapter.notifyItemChanged(position);    // 刷新列表项
        } else {
            // 如果日期改变则刷新日记位置与分类
            removeDiary(position);
            addDiary(diaryId);
        }
    }

    /**
     * 日记删除。
     * @param position      列表位置
     */
    public final void removeDiary(int position) {
        // Position 0 is the fixed top item and is never removed.
        if(position == 0) return;   // 无效日记位置

        // 判断是否只剩一条当前分类的日记
        if(items.get(position - 1).type == 0 && items.get(position + 1).type != 1) {
            // 删除分类
            items.remove(position);
            items.remove(position - 1);

            // 刷新列表
            adapter.notifyItemRangeRemoved(position - 1, 2);
        } else {
            // 直接删除日记
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
        // loadedCount falls by one on both paths, keeping it equal to the diary rows shown.
        loadedCount--;
    }

    /**
     * 初始化日记列表。
     */
    public final void initRecyclerView()
    {
        recyclerView = findViewById(R.id.recycleViewDiary);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 列表首尾的固定项
        ListItem item = new ListItem();
        // Type 2 and type 3 fixed items bracket the list; loaders insert diaries before the last
        // one.
        item.type = 2;
        items.add(item);

        item = new ListItem();
        item.type = 3;
        items.add(item);

        // The adapter reads this same items list, so each later change must be followed by a
        // matching notify call.
        adapter = new DiaryListAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // The first page is loaded as soon as the adapter is attached.
        loadMoreDiaries();

        adapter.itemClickListener = new ItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MainActivity.this, DiaryDetailActivity.class);
                intent.putExtra("diaryId", ((Diary) items.get(position).data).id);
                // The position travels with the diary id so a result for this row can carry it
                // back to onActivityResult.
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }
        };

        // 实时判断滚动接近底部加载日记
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)  { // 实现滚动监听
                // 标题栏透明度控制
                int scroll = recyclerView.computeVerticalScrollOffset();
                float appAlpha = (scroll / 200f);
                if(appAlpha > 1) appAlpha = 1;
                else if(appAlpha < 0) appAlpha = 0;
                titleBar.getBackground().mutate().setAlpha((int) (appAlpha * 255));

                // 头部滚动控制
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
                // A negative top margin equal to the offset moves the header up in step with the
                // list.
                layoutParams.setMargins(0, -scroll, 0, 0);
                headerImage.setLayoutParams(layoutParams);

                // Range minus extent is the largest possible offset. Loading starts when under 100
                // units remain or when the content does not fill the view: range 1000, extent 600
                // and offset 310 leave 90, which triggers a load.
                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                int verticalRange = MainActivity.this.recyclerView.computeVerticalScrollRange() - MainActivity.this.recyclerView.computeVerticalScrollExtent();

                if(verticalRange <= 0 || verticalRange - verticalOffset < 100) {
                    loadMoreDiaries();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {}
        });
    }

    /**
     * 处理键盘事件。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the left drawer when it is open and consumes the event; otherwise
            // default back handling runs.
            boolean isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.LEFT);

            if (isDrawerOpen) {
                drawerLayout.closeDrawer(Gravity.LEFT);  // 仅在左侧栏打开时关闭
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载更多日记。
     */
    public final void loadMoreDiaries()
    {
        // The flag is cleared on both the empty exit and the normal exit, so later loads are never
        // blocked.
        if (isLoading) return;
        isLoading = true;

        // loadedCount is passed as the second argument; addDiary and removeDiary keep it equal to
        // the diary rows already in the list.
        List<Diary> newDiaries = diaryDao.listDiaries(0, loadedCount);

        if (newDiaries.size() == 0) {
            isLoading = false;
            return;
        }

        loadedCount += newDiaries.size();

        // 添加日记到列表
        String category = "";
        // The last diary before the trailing fixed item supplies the current date key, so a page
        // that continues the same key adds no duplicate header. Example: last key X and a page
        // with keys X, X, Y adds a single header, for Y.
        if(items.get(items.size() - 2).type == 1) {
            category = ((Diary) items.get(items.size() - 2).data).dateKey;
        }

        for(Diary diary : newDiaries) {
            if(!diary.dateKey.equals(category)) {
                ListItem headerItem = new ListItem();
                headerItem.type = 0;
                headerItem.data = diary.dateKey;
                items.add(items.size() - 1, headerItem);
            }

            ListItem diaryItem = new ListItem();
            diaryItem.type = 1;
            diaryItem.data = diary;
            // Inserting at size()-1 keeps the fixed type 3 item last.
            items.add(items.size() - 1, diaryItem);

            category = diary.dateKey;
        }

        // Inserted ranges are not tracked, so the whole list is refreshed.
        adapter.notifyDataSetChanged();

        isLoading = false;
    }

    /**
     * 刷新头像与昵称。
     */
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so avatar and nickname changes made on other screens show on
        // return; an empty URL shows the bundled user drawable, and otherwise Glide loads the URL.
        QMUIRadiusImageView2 avatarImage = findViewById(R.id.imageAvatar);
        String avatarUrl = userInfo.getAvatarUrl();    // 获取头像地址
        if(avatarUrl.isEmpty()) {
            avatarImage.setImageResource(R.drawable.user);
        } else {
            Glide.with(this)                    // 使用Glide加载URL
                .load(avatarUrl)
                .into(avatarImage);
        }

        ((TextView) findViewById(R.id.textNickName)).setText(userInfo.getNickName());
    }
}
