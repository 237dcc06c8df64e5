/*
 * Lets the user reorder diary categories in a list and saves that order on exit. onCreate loads
 * the categories from the local database into one list, which the reorderable adapter shows and
 * the touch helper drives. finish reads that same list back in its current order. Each position
 * becomes a 1-based sort value that is written to the local category table, and the ids whose
 * value differs from the stored sort are sent to the server in one request.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ReorderableItemAdapter;

import app.network.ApiCallback;
import app.network.ApiRequest;

import cn.sollelor.lgrj.R;

import app.diary.data.DiaryDao;

import app.listener.ActionClickListener;
import app.listener.CategoryItemListener;

import model.Category;

import app.util.AppThemes;
import app.util.ToolbarHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryManageActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Local database access; finish writes through its helper's writable database.
     */
    public DiaryDao categoryHelper;

    public ReorderableItemAdapter adapter;
    /**
     * Shared with the adapter, so its order when finish runs is the order that gets saved.
     */
    public List<Category> categories;

    public RecyclerView recyclerView;
    /** Posts the delayed dismiss of the "name exists" tip (app.ui.ActionRunnable 3 and 4). */
    public final Handler handler = new Handler(Looper.getMainLooper());



    @Override
    public void finish() {
        JSONObject changes = new JSONObject();
        for (int i = 0; i < categories.size(); i++) {
            Category item = categories.get(i);
            // Sort values are 1-based, so the first row gets 1.
            int currentSort = i + 1;

            // Only changed rows are sent to the server. For example, rows (id 7, sort 2) then (id
            // 3, sort 1) give changes {"7":1, "3":2}; item.sort itself is left as it was.
            if (item.sort != currentSort) {
                try {
                    changes.put(String.valueOf(item.id), currentSort);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The local row is rewritten for every category, whether its sort changed or not.
            categoryHelper.helper.getWritableDatabase()
                    .execSQL("UPDATE category SET category_sort = ? WHERE category_id = ?",
                            new Object[]{currentSort, item.id});
        }
        // The request is sent only when some sort changed. Both callbacks are empty, so its result
        // is ignored and finish does not wait for it.
        if (changes.length() > 0) {
            ApiRequest request = new ApiRequest(getApplicationContext(), "https://app.service.example/lgrj/api/category/modifySort.php");
            request.addParam("category_sort", changes);
            request.send(new ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_category_manage);

        new ToolbarHelper(this, "分类管理", true)
                .addAction(R.drawable._icon_add, new ActionClickListener(this, DEFAULT_CODE));

        categoryHelper = new DiaryDao(this, 0);
        categories = categoryHelper.listCategories(false);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReorderableItemAdapter(this, categories);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(adapter.new SwipeMoveCallback(null)).attachToRecyclerView(recyclerView);

        // The two listeners differ only in their code: 0 for the primary callback and 1 for the
        // secondary one.
        adapter.primaryCallback = new CategoryItemListener(this, DEFAULT_CODE);
        adapter.secondaryCallback = new CategoryItemListener(this, 1);
    }

}
