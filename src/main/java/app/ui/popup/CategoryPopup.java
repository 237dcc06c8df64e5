/*
 * Lets the user pick a diary category from a full-screen, focusable popup with a ListView backed
 * by SelectableTextAdapter, which starts with selectedIndex highlighted. A row tap casts the
 * listener to DiaryEditData to reach the editing activity and its category lists. The last row
 * opens category management. Any other row stores the chosen category id on the activity and moves
 * the highlight. In both cases an ActionRunnable with code 5 is posted on the activity's handler
 * after 200 ms, and a backdrop tap goes to ActionClickListener with code 10.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.listener.ActionClickListener;
import app.listener.DiaryEditData;
import model.Category;
import app.ui.ActionRunnable;
import app.ui.SelectableTextAdapter;
import util.DensityUtil;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

import java.util.List;

/**
 * 日记种类选择弹窗
 */
public class CategoryPopup extends PopupWindow {

    /**默认选择指针*/
    public static final int DEFAULT_INDEX = 0;

    /**控件实例引用*/
    public View contentView;


    /**数据实例引用*/
    public List<String> categories;

    public SelectableTextAdapter adapter;

    public CategorySelectListener listener;

    public CategoryPopup(Activity activity, List<String> categories, int selectedIndex, CategorySelectListener listener){
        super();
        this.categories = categories;
        this.listener = listener;
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_diary_category, null);
        DensityUtil.dpToPx(activity, 40);
        this.categories.size();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        ListView listView = contentView.findViewById(R.id.category_list);
        adapter = new SelectableTextAdapter(activity, this.categories, selectedIndex);
        listView.setAdapter(adapter);
        // Rows get a click handler only when a listener was given; with a null listener, tapping a
        // row does nothing.
        if(this.listener != null)  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 选择条目按钮单击事件
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener must also be a DiaryEditData, or this cast throws
                // ClassCastException on the first row tap.
                DiaryEditData data = (DiaryEditData) CategoryPopup.this.listener;
                DiaryEditActivity editActivity = data.activity;
                // With four names, index 3 opens management. The i != 0 test means that a list
                // with one entry treats row 0 as the default category, not as the management
                // entry.
                if (i != 0 && i == data.categoryNames.size() - 1) {
                    // 最后一项打开种类管理
                    Intent intent = new Intent(editActivity, CategoryManageActivity.class);
                    editActivity.startActivity(intent);
                } else {
                    // 第一项为默认种类
                    editActivity.categoryId = i == 0 ? 0 : ((Category) data.categoryList.get(i - 1)).id;
                    SelectableTextAdapter selectAdapter = CategoryPopup.this.adapter;
                    selectAdapter.selectedIndex = i;
                    selectAdapter.notifyDataSetChanged();
                }
                // This runs after either branch, so the popup's follow-up action fires 200 ms
                // after any row tap.
                editActivity.handler.postDelayed(new ActionRunnable(CategoryPopup.this, 5), 200L);
            }
        });

        contentView.findViewById(R.id.window_bg).setOnClickListener(new ActionClickListener(this, 10));
    }
    public interface CategorySelectListener{}
}
