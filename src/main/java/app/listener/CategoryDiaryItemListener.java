/*
 * Opens the detail screen for a tapped diary in a category list, passing the diary's id and list
 * position and waiting for a result with request code 1.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import callback.ItemClickListener;
import model.Diary;
import cn.sollelor.lgrj.ui.activity.CategoryDiaryActivity;
import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;

public class CategoryDiaryItemListener implements ItemClickListener {
    public final CategoryDiaryActivity activity;

    @Override
    public void onItemClick(View v, int position) {
        Intent i = new Intent(activity, DiaryDetailActivity.class);
        // The list item's data at this position must be a Diary, or the cast throws.
        i.putExtra("diaryId", ((Diary) activity.listItems.get(position).data).id);
        i.putExtra("position", position);
        activity.startActivityForResult(i, 1);
    }

    public CategoryDiaryItemListener(CategoryDiaryActivity categoryDiaryActivity) {
        activity = categoryDiaryActivity;
    }

}
