/*
 * Shows diaries from a local store in a recycle-bin list, pages them in through loadDiaries, and
 * sends delete and empty-bin requests to a server. The shared items list is built to end with a
 * footer entry of type 3, which onCreate adds first. loadDiaries inserts type 0 date headers and
 * type 1 diary rows in front of that footer, and the adapter renders the same list. Request
 * results go to separate callback classes that receive this activity, and finish hands deletedIds
 * back to the caller.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DiaryListAdapter;

import app.network.ApiRequest;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import app.diary.data.DiaryDao;

import app.listener.RecycleBinEmptyCallback;
import app.listener.RecycleBinItemClickListener;
import app.listener.RecycleBinRequestCallback;
import app.listener.RecycleBinScrollListener;

import model.Diary;
import model.ListItem;

import app.util.AppThemes;
import app.util.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    public TipDialog tipDialog;
    public DiaryListAdapter adapter;
    public RecyclerView recyclerView;
    public DiaryDao diaryStore;
    /**
     * Mixed list of date headers (type 0, data is a dateKey string), diary rows (type 1, data is a
     * Diary) and the trailing footer (type 3). It is shared with the adapter, so any change must
     * be followed by a notify call.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Running total of diaries fetched so far. It is passed to listDiaries on each call, and while
     * it is still 0 an empty result means the bin itself is empty.
     */
    public int loadedCount = ZERO;
    /**
     * Set while loadDiaries runs, so a second call made during that time returns at once instead
     * of loading the same page twice.
     */
    public boolean loading;
    /**
     * Whatever ids are in this list when finish runs are returned to the caller with result code
     * 1004.
     */
    public ArrayList<String> deletedIds = new ArrayList<>();

    //删除回收站中的单篇日记
    public static void deleteDiary(RecycleBinActivity activity, int position, int deleteType) {
        // The text is set both on the dialog field and on messageView when that view already
        // exists, so the shown message is right whether or not the dialog's views have been
        // created yet.
        activity.tipDialog.setType(TipDialog.TYPE_LOADING);
        TipDialog dialog = activity.tipDialog;
        dialog.message = "处理中...";
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText("处理中...");
        }
        activity.tipDialog.show();

        Diary diary = (Diary) activity.items.get(position).data;
        ApiRequest request = new ApiRequest(activity, "https://app.diary.example/lgrj/api/diary/delete.php");
        request.addParam("diary_id", diary.id);
        request.addParam("delete_type", deleteType);
        request.send(new RecycleBinRequestCallback(activity, diary, deleteType, position));
    }

    //分页加载回收站中的日记
    public final void loadDiaries() {
        if (loading) {
            return;
        }

        loading = true;
        // Each call passes the current loadedCount, which grows by the size of every non-empty
        // batch.
        ArrayList<Diary> diaryList = (ArrayList<Diary>) diaryStore.listDiaries(1, loadedCount);

        ListItem item;
        // An empty batch ends paging. The list is swapped for the empty view only when nothing has
        // ever loaded, and loading is cleared on this path too so later calls are not blocked.
        if (diaryList.size() == 0) {
            if (loadedCount == 0) {
                recyclerView.setVisibility(View.GONE);
                findViewById(R.id.diary_empty).setVisibility(View.VISIBLE);
            }

            loading = false;
            return;
        } else {
            loadedCount += diaryList.size();
        }

        //最后一项是底部占位项，取它前面的一项
        ListItem lastItem = items.get(Math.max(items.size() - 2, 0));
        String lastDate = "";
        if (lastItem.type == 1) {
            lastDate = ((Diary) lastItem.data).dateKey;
        }

        for (Diary diary : diaryList) {
            // A header is added only when the date changes. If the last shown row has dateKey K
            // and the batch holds K, K, L, a single header is inserted, just before the L row.
            if (!diary.dateKey.equals(lastDate)) {
                item = new ListItem();
                item.type = 0;
                item.data = diary.dateKey;
                // Inserting at size() - 1 keeps the footer as the last item.
                items.add(items.size() - 1, item);
            }

            item = new ListItem();
            item.type = 1;
            item.data = diary;
            items.add(items.size() - 1, item);
            lastDate = diary.dateKey;
        }

        // The whole list is refreshed because rows were inserted at several positions.
        adapter.notifyDataSetChanged();
        loading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_recycle_bin);

        ToolbarHelper helper = new ToolbarHelper(this, "回收站", true);
        helper.addAction(R.drawable.ic_check, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More than one item means at least one entry besides the footer, so the confirm
                // dialog is not offered for an empty bin.
                if (items.size() > 1) {
                    MessageDialog dialog = new MessageDialog(RecycleBinActivity.this, "全部删除", "从回收站中删除后日记将无法恢复，确定要删除吗？");
                    dialog.cancelText = "取消";
                    dialog.cancelListener = new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(MessageDialog view) {
                            view.dismiss();
                        }
                    };

                    dialog.confirmText = "全部删除";
                    dialog.confirmListener = new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(MessageDialog view) {
                            view.dismiss();
                            tipDialog.setType(TipDialog.TYPE_LOADING);
                            TipDialog progressDialog = tipDialog;
                            progressDialog.message = "处理中...";
                            TextView messageView = progressDialog.messageView;
                            if (messageView != null) {
                                messageView.setText("处理中...");
                            }
                            tipDialog.show();

                            // The outcome is left to RecycleBinEmptyCallback, which is given this
                            // activity.
                            ApiRequest request = new ApiRequest(RecycleBinActivity.this, "https://app.diary.example/lgrj/api/diary/clearRecycleBin.php");
                            request.send(new RecycleBinEmptyCallback(RecycleBinActivity.this));
                        }
                    };
                    dialog.show();
                }
            }
        });

        // The store and the tip dialog must exist before loadDiaries and before any delete or
        // clear action uses them.
        diaryStore = new DiaryDao(this, 1);
        tipDialog = new TipDialog(this);
        //列表底部占位项
        ListItem item = new ListItem();
        // The footer must be in place before the first loadDiaries, which inserts every row in
        // front of it and reads the item just before it.
        item.type = 3;
        items.add(item);

        recyclerView = findViewById(R.id.recycle_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiaryListAdapter(this, items);
        adapter.itemClickListener = new RecycleBinItemClickListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecycleBinScrollListener(this));
        // The first page is loaded synchronously during creation, after the adapter is attached.
        loadDiaries();
    }

    @Override
    public void finish() {
        // A result is set only when at least one id was collected; otherwise the caller gets the
        // default result.
        if (deletedIds.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("diaryIds", deletedIds);
            setResult(1004, intent);
        }

        super.finish();
    }
}
