/*
 * Lists diary categories with their counts, led by a built-in "未分类" entry with id 0. The list is
 * rebuilt on every onResume, so edits made in CategoryManageActivity show on return. Tapping a
 * category opens CategoryDiaryActivity with request code 1. Its 1005 result carries changed and
 * removed diary ids, which are merged into this screen's own lists and passed up again with 1005
 * from finish().
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;

import app.diary.data.DiaryDao;

import app.ui.CountItemAdapter;

import app.util.AppThemes;

import app.util.ToolbarHelper;

import model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity {
    public ListView categoryListView;
    public CountItemAdapter categoryAdapter;

    public DiaryDao diaryDao;
    public List<Category> categories = new ArrayList<>();

    /**
     * Ids collected from child screens, kept unique by mergeUniqueIds.
     */
    public ArrayList<String> changedIds = new ArrayList<>();
    public ArrayList<String> removedIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_category);

        new ToolbarHelper(this, "日记分类", true).addAction(R.drawable.setting_fill, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryActivity.this, CategoryManageActivity.class);
                startActivity(intent);
            }
        });

        this.diaryDao = new DiaryDao(this, 0);

        this.categoryListView = findViewById(R.id.lvCategoryList);
        this.categoryAdapter = new CountItemAdapter(this, categories);
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(CategoryActivity.this, CategoryDiaryActivity.class);
                // CategoryDiaryActivity reads these two extras for its query and toolbar title.
                intent.putExtra("categoryId", categories.get(position).id);
                intent.putExtra("categoryName", categories.get(position).name);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //更新分类列表
        categories.clear();
        Category first = new Category();
        // Id 0 is the pseudo-category for diaries without a category; its count comes from
        // countDiaries(0) rather than listCategories.
        first.id = 0;
        first.name = "未分类";
        first.count = diaryDao.countDiaries(0);
        categories.add(first);
        List<Category> subCategories = diaryDao.listCategories(true);
        for (Category subCategory : subCategories) {
            categories.add(subCategory);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("changeIds", changedIds);
        intent.putStringArrayListExtra("removeIds", removedIds);
        setResult(1005, intent);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //子界面返回
        if (resultCode == 1005) {
            ArrayList<String> returnedChangeIds = data.getStringArrayListExtra("changeIds");
            ArrayList<String> returnedRemoveIds = data.getStringArrayListExtra("removeIds");
            mergeUniqueIds(returnedChangeIds, changedIds);
            mergeUniqueIds(returnedRemoveIds, removedIds);
        }
    }

    //合并id列表（去重）
    public final void mergeUniqueIds(ArrayList<String> source, ArrayList<String> dest) {
        //遍历传入的id列表
        for (String id : source) {
            boolean isFound = false;
            for (int i = 0; i < dest.size(); i++) {
                if (dest.get(i).equals(id)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                dest.add(id);
            }
        }
    }
}
